/*
 * Binds the subscription dialog layout, whose root is a NestedScrollView, to typed references for
 * its buttons, containers, tabs, pager and texts. bind looks each child up under the root one at a
 * time in a fixed order; three children are themselves layouts and are wrapped at once by
 * WelcomeViewBinding, RoundedTopBinding and ErrorViewBinding. Any null lookup breaks out of a
 * labeled block to one shared exit that throws NullPointerException with the missing id's resource
 * name, and only a complete set of views reaches the private constructor.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import common.RoundedTopBinding;
import subscription.SubscriptionViewIds;

/**
 * Instances are made only by bind, since the constructor is private; every field is final and set
 * once.
 */
public final class SubscriptionDialogBinding implements ViewBinding {
    /**
     * The same object as scrollView: bind assigns both from rootView.
     */
    @NonNull
    private final NestedScrollView root;
    @NonNull
    public final MaterialButton btnSubscriptionAnnual, btnSubscriptionMonthly;
    @NonNull
    public final FrameLayout flEntitlements, pbLoading;
    /**
     * Group is a ConstraintLayout helper, looked up by id like any other view.
     */
    @NonNull
    public final Group groupOfferings;
    @NonNull
    public final LinearLayout llPurchaseContainer;
    /**
     * Holds the nested WelcomeViewBinding, not a View; the View itself is successView.getRoot().
     */
    @NonNull
    public final WelcomeViewBinding successView;
    /**
     * Set from rootView, the same NestedScrollView as the root, not found by id.
     */
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TabLayout tlEntitlements;
    @NonNull
    public final TextView tvSubscriptionDialogSubtitle, tvSubscriptionDialogTitle, tvSubscriptionPurchaseText1,
            tvSubscriptionPurchaseText2, tvSubscriptionPurchaseText4, tvSubscriptionPurchaseTitle, tvSubscriptionTerms;
    @NonNull
    public final RoundedTopBinding viewRoundedTop;
    /**
     * Nested binding of the error layout; its own bind has already checked its three children.
     */
    @NonNull
    public final ErrorViewBinding viewError;
    @NonNull
    public final ViewPager2 vpEntitlements;

    /**
     * Stores the references without checks; bind supplies them only after every lookup has
     * succeeded.
     */
    private SubscriptionDialogBinding(
        @NonNull NestedScrollView root,
        @NonNull MaterialButton btnSubscriptionAnnual,
        @NonNull MaterialButton btnSubscriptionMonthly,
        @NonNull FrameLayout flEntitlements,
        @NonNull Group groupOfferings,
        @NonNull LinearLayout llPurchaseContainer,
        @NonNull FrameLayout pbLoading,
        @NonNull WelcomeViewBinding successView,
        @NonNull NestedScrollView scrollView,
        @NonNull TabLayout tlEntitlements,
        @NonNull TextView tvSubscriptionDialogSubtitle,
        @NonNull TextView tvSubscriptionDialogTitle,
        @NonNull TextView tvSubscriptionPurchaseText1,
        @NonNull TextView tvSubscriptionPurchaseText2,
        @NonNull TextView tvSubscriptionPurchaseText4,
        @NonNull TextView tvSubscriptionPurchaseTitle,
        @NonNull TextView tvSubscriptionTerms,
        @NonNull RoundedTopBinding viewRoundedTop,
        @NonNull ErrorViewBinding viewError,
        @NonNull ViewPager2 vpEntitlements
    ) {
        this.root = root;
        this.btnSubscriptionAnnual = btnSubscriptionAnnual;
        this.btnSubscriptionMonthly = btnSubscriptionMonthly;
        this.flEntitlements = flEntitlements;
        this.groupOfferings = groupOfferings;
        this.llPurchaseContainer = llPurchaseContainer;
        this.pbLoading = pbLoading;
        this.successView = successView;
        this.scrollView = scrollView;
        this.tlEntitlements = tlEntitlements;
        this.tvSubscriptionDialogSubtitle = tvSubscriptionDialogSubtitle;
        this.tvSubscriptionDialogTitle = tvSubscriptionDialogTitle;
        this.tvSubscriptionPurchaseText1 = tvSubscriptionPurchaseText1;
        this.tvSubscriptionPurchaseText2 = tvSubscriptionPurchaseText2;
        this.tvSubscriptionPurchaseText4 = tvSubscriptionPurchaseText4;
        this.tvSubscriptionPurchaseTitle = tvSubscriptionPurchaseTitle;
        this.tvSubscriptionTerms = tvSubscriptionTerms;
        this.viewRoundedTop = viewRoundedTop;
        this.viewError = viewError;
        this.vpEntitlements = vpEntitlements;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static SubscriptionDialogBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so at the exit it holds the id that failed.
        int id;
        missingId: {
            // Order matters for which missing view is reported: with several absent, the first one
            // checked in this sequence is named.
            id = SubscriptionViewIds.btnSubscriptionAnnual;
            // findChildViewById returns null when no child matches; a child of the wrong type
            // instead throws ClassCastException at this assignment.
            MaterialButton btnSubscriptionAnnual = ViewBindings.findChildViewById(rootView, id);
            if (btnSubscriptionAnnual == null) {
                break missingId;
            }

            id = SubscriptionViewIds.btnSubscriptionMonthly;
            MaterialButton btnSubscriptionMonthly = ViewBindings.findChildViewById(rootView, id);
            if (btnSubscriptionMonthly == null) {
                break missingId;
            }

            id = SubscriptionViewIds.flEntitlements;
            FrameLayout flEntitlements = ViewBindings.findChildViewById(rootView, id);
            if (flEntitlements == null) {
                break missingId;
            }

            id = SubscriptionViewIds.groupOfferings;
            Group groupOfferings = ViewBindings.findChildViewById(rootView, id);
            if (groupOfferings == null) {
                break missingId;
            }

            id = SubscriptionViewIds.llPurchaseContainer;
            LinearLayout llPurchaseContainer = ViewBindings.findChildViewById(rootView, id);
            if (llPurchaseContainer == null) {
                break missingId;
            }

            id = SubscriptionViewIds.pbLoading;
            FrameLayout pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            // Fetched as a plain View because it is handed to WelcomeViewBinding.bind rather than
            // stored directly.
            id = SubscriptionViewIds.successView;
            View successView = ViewBindings.findChildViewById(rootView, id);
            if (successView == null) {
                break missingId;
            }
            // A missing child inside the success view throws from WelcomeViewBinding.bind itself,
            // naming that child's id, and skips the lookups below.
            WelcomeViewBinding binding_successView = WelcomeViewBinding.bind(successView);

            // Not a lookup: rootView is cast, so a root that is not a NestedScrollView throws
            // ClassCastException rather than the missing-id error.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            id = SubscriptionViewIds.tlEntitlements;
            TabLayout tlEntitlements = ViewBindings.findChildViewById(rootView, id);
            if (tlEntitlements == null) {
                break missingId;
            }

            id = SubscriptionViewIds.tvSubscriptionDialogSubtitle;
            TextView tvSubscriptionDialogSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionDialogSubtitle == null) {
                break missingId;
            }

            id = SubscriptionViewIds.tvSubscriptionDialogTitle;
            TextView tvSubscriptionDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionDialogTitle == null) {
                break missingId;
            }

            id = SubscriptionViewIds.tvSubscriptionPurchaseText1;
            TextView tvSubscriptionPurchaseText1 = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionPurchaseText1 == null) {
                break missingId;
            }

            id = SubscriptionViewIds.tvSubscriptionPurchaseText2;
            TextView tvSubscriptionPurchaseText2 = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionPurchaseText2 == null) {
                break missingId;
            }

            id = SubscriptionViewIds.tvSubscriptionPurchaseText4;
            TextView tvSubscriptionPurchaseText4 = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionPurchaseText4 == null) {
                break missingId;
            }

            id = SubscriptionViewIds.tvSubscriptionPurchaseTitle;
            TextView tvSubscriptionPurchaseTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionPurchaseTitle == null) {
                break missingId;
            }

            id = SubscriptionViewIds.tvSubscriptionTerms;
            TextView tvSubscriptionTerms = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionTerms == null) {
                break missingId;
            }

            // The id constant's name differs from the field name viewRoundedTop.
            id = SubscriptionViewIds.viewDialogSubscriptionRoundedTop;
            View viewRoundedTop = ViewBindings.findChildViewById(rootView, id);
            if (viewRoundedTop == null) {
                break missingId;
            }
            // Wrapped at once, before the error view and pager are looked up, so anything
            // RoundedTopBinding.bind throws ends bind before those lookups.
            RoundedTopBinding binding_viewRoundedTop = RoundedTopBinding.bind(viewRoundedTop);

            id = SubscriptionViewIds.viewError;
            View viewError = ViewBindings.findChildViewById(rootView, id);
            if (viewError == null) {
                break missingId;
            }
            // ErrorViewBinding.bind casts this view to ConstraintLayout and checks its close
            // button, image and text; a failure there ends bind before vpEntitlements is looked
            // up.
            ErrorViewBinding binding_viewError = ErrorViewBinding.bind(viewError);

            // Last lookup; reaching the return below means every required view was found.
            id = SubscriptionViewIds.vpEntitlements;
            ViewPager2 vpEntitlements = ViewBindings.findChildViewById(rootView, id);
            if (vpEntitlements == null) {
                break missingId;
            }

            // Arguments are positional and several share a type (two MaterialButtons, two
            // FrameLayouts, seven TextViews), so a reordered call would still compile but wire the
            // wrong views; keep the order matching the constructor.
            return new SubscriptionDialogBinding(
                (NestedScrollView) rootView,
                btnSubscriptionAnnual, btnSubscriptionMonthly,
                flEntitlements,
                groupOfferings,
                llPurchaseContainer,
                pbLoading,
                binding_successView,
                scrollView,
                tlEntitlements,
                tvSubscriptionDialogSubtitle,
                tvSubscriptionDialogTitle,
                tvSubscriptionPurchaseText1,
                tvSubscriptionPurchaseText2,
                tvSubscriptionPurchaseText4,
                tvSubscriptionPurchaseTitle,
                tvSubscriptionTerms,
                binding_viewRoundedTop,
                binding_viewError,
                vpEntitlements
            );
        }
        // Example: if tvSubscriptionTerms is missing, id equals
        // SubscriptionViewIds.tvSubscriptionTerms at the break, so the message ends with that
        // resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
