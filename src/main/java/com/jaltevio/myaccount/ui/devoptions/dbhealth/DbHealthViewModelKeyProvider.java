package com.jaltevio.myaccount.ui.devoptions.dbhealth;

/**
 * Supplies the view model key of the database health view model.
 */
public final class DbHealthViewModelKeyProvider implements sj.a_2
{
    public static String getViewModelKey()
    {
        // The key is derived from the name DbHealthViewModelNames supplies, so renaming that view
        // model changes it.
        return sh.b_2.c(DbHealthViewModelNames.getViewModelClassName());
    }
};
