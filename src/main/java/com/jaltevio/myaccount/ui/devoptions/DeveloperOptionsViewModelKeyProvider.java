package com.jaltevio.myaccount.ui.devoptions;

/**
 * Supplies the view model key of the developer options view model.
 */
public final class DeveloperOptionsViewModelKeyProvider implements sj.a_2
{
    public static String getViewModelKey()
    {
        // The key is derived from the name DeveloperOptionsViewModelNames supplies, so renaming
        // that view model changes it.
        return sh.b_2.c(DeveloperOptionsViewModelNames.getViewModelClassName());
    }
};
