/*
 * Copies the R.plurals ids for free-period day, week, month and year wording into reassignable
 * static fields.
 */
package subscription;

public final class FreePeriodPluralIds {
    public static int free_period_days = R.plurals.free_period_days;

    public static int free_period_months = R.plurals.free_period_months;

    public static int free_period_weeks = R.plurals.free_period_weeks;

    public static int free_period_years = R.plurals.free_period_years;
}
