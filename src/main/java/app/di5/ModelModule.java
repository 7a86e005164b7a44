/*
 * Static provider that hands the given DomainChecker to
 * ServicesModule.provideLocalLinkMovementMethod and returns the result through b_2.c.
 */
package app.di5;

import app.domain.check.DomainChecker;
import app.ui.base.LocalLinkMovementMethod;
import sh.b_2;
import sj.a_2;

public final class ModelModule implements a_2 {
    public static LocalLinkMovementMethod provideModel(DomainChecker checker) {
        return b_2.c(ServicesModule.INSTANCE.provideLocalLinkMovementMethod(checker));
    }
}
