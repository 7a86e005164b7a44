/*
 * Holds typed references to the views of the vertical teaser layout. inflate builds that layout
 * and passes it to bind. bind fetches each child by id in sequence and stops at the first one
 * missing, naming its id in the exception. Compared with the horizontal binding, it has no
 * guideline and types the comment button as ImageButton. The root ConstraintLayout is kept both as
 * root and as the public layout.
 */
package app.teaser.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.teaser.view.AnimatedButton;

import app.resource.Ids;
import app.resource.Layouts;

public final class TeaserVerticalBinding implements ViewBinding {

    /**
     * Cast to ImageButton here, while the horizontal binding uses ImageView for the same id.
     */
    @NonNull
    public final ImageButton btnTeaserComment;

    @NonNull
    public final AnimatedButton btnTeaserSavedArticles;

    /**
     * Not a child view: bind passes the root view again for this slot, so it is the same instance
     * getRoot returns.
     */
    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final AppCompatImageView ivTeaserCover;

    @NonNull
    public final TextView lblTeaserCommentsCount;

    @NonNull
    public final TextView lblTeaserHeadline;

    @NonNull
    public final TextView lblTeaserLeadText;

    @NonNull
    public final AppCompatTextView lblTeaserSubtype;

    @NonNull
    public final TextView lblTeaserTimestamp;

    @NonNull
    public final View viewTeaserSeparator;

    /**
     * The view given back by getRoot, and identical to layout.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Private, so only bind creates instances, and it does so after confirming every view is
     * non-null.
     */
    private TeaserVerticalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnTeaserComment, @NonNull AnimatedButton btnTeaserSavedArticles, @NonNull ConstraintLayout layout, @NonNull AppCompatImageView ivTeaserCover, @NonNull TextView lblTeaserCommentsCount, @NonNull TextView lblTeaserHeadline, @NonNull TextView lblTeaserLeadText, @NonNull AppCompatTextView lblTeaserSubtype, @NonNull TextView lblTeaserTimestamp, @NonNull View viewTeaserSeparator) {
        this.root = rootView;
        this.btnTeaserComment = btnTeaserComment;
        this.btnTeaserSavedArticles = btnTeaserSavedArticles;
        this.layout = layout;
        this.ivTeaserCover = ivTeaserCover;
        this.lblTeaserCommentsCount = lblTeaserCommentsCount;
        this.lblTeaserHeadline = lblTeaserHeadline;
        this.lblTeaserLeadText = lblTeaserLeadText;
        this.lblTeaserSubtype = lblTeaserSubtype;
        this.lblTeaserTimestamp = lblTeaserTimestamp;
        this.viewTeaserSeparator = viewTeaserSeparator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static TeaserVerticalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the inflater parent without attaching yields layout params suited to that parent,
        // while the actual add happens below.
        View root = inflater.inflate(Layouts.view_vertical_teaser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Any required child absent from the inflated view makes bind throw NullPointerException.
        return bind(root);
    }

    @NonNull
    public static TeaserVerticalBinding bind(@NonNull View rootView) {
        // i tracks the id of the current lookup, so the exception at the end reports the one that
        // failed. For example, a missing lblTeaserLeadText leaves i equal to
        // Ids.lblTeaserLeadText.
        int i = Ids.btnTeaserComment;
        // A child that exists under this id but is not an ImageButton throws ClassCastException
        // here instead of reaching the missing-view path.
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView, i);
        if (imageButton != null) {
            i = Ids.btnTeaserSavedArticles;
            AnimatedButton animatedButton = (AnimatedButton) ViewBindings.findChildViewById(rootView, i);
            if (animatedButton != null) {
                // The root is cast without any lookup, so rootView must be a ConstraintLayout. i
                // keeps the previous id.
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                i = Ids.ivTeaserCover;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, i);
                if (appCompatImageView != null) {
                    i = Ids.lblTeaserCommentsCount;
                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (textView != null) {
                        i = Ids.lblTeaserHeadline;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (textView2 != null) {
                            i = Ids.lblTeaserLeadText;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (textView3 != null) {
                                i = Ids.lblTeaserSubtype;
                                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
                                if (appCompatTextView != null) {
                                    i = Ids.lblTeaserTimestamp;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                    if (textView4 != null) {
                                        i = Ids.viewTeaserSeparator;
                                        View separator = ViewBindings.findChildViewById(rootView, i);
                                        if (separator != null) {
                                            // The root is passed for both rootView and layout,
                                            // matching the constructor's order.
                                            return new TeaserVerticalBinding(constraintLayout, imageButton, animatedButton, constraintLayout, appCompatImageView, textView, textView2, textView3, appCompatTextView, textView4, separator);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only a null lookup falls through to here. The resource name of the id in i makes the
        // message readable.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
