/*
 * Holds typed references to the views of the horizontal teaser layout. inflate builds the layout
 * and hands it to bind. bind looks up each required child by id in a fixed order, casts it to the
 * expected type, and builds the binding only when every lookup succeeds. Otherwise it throws,
 * naming the first id that was not found. The root ConstraintLayout is stored twice, as the
 * private root and as the public layout field.
 */
package app.teaser.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.teaser.view.AnimatedButton;

import app.resource.Ids;
import app.resource.Layouts;

public final class TeaserHorizontalBinding implements ViewBinding {

    /**
     * Typed as ImageView here, while the vertical binding casts the same id to ImageButton, so the
     * two layouts may use different widgets for it.
     */
    @NonNull
    public final ImageView btnTeaserComment;

    @NonNull
    public final AnimatedButton btnTeaserSavedArticles;

    /**
     * Same object as root, because bind passes the cast root view for both constructor slots. This
     * is the whole teaser, not a child of it.
     */
    @NonNull
    public final ConstraintLayout layout;

    /**
     * Found only in this binding, where bind requires it, so a layout without this id fails to
     * bind here.
     */
    @NonNull
    public final Guideline guideline;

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
     * Returned by getRoot as the view that ViewBinding callers attach or display.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Private, so instances come only from bind, which passes a non-null view for every argument.
     */
    private TeaserHorizontalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnTeaserComment, @NonNull AnimatedButton btnTeaserSavedArticles, @NonNull ConstraintLayout layout, @NonNull Guideline guideline, @NonNull AppCompatImageView ivTeaserCover, @NonNull TextView lblTeaserCommentsCount, @NonNull TextView lblTeaserHeadline, @NonNull TextView lblTeaserLeadText, @NonNull AppCompatTextView lblTeaserSubtype, @NonNull TextView lblTeaserTimestamp, @NonNull View viewTeaserSeparator) {
        this.root = rootView;
        this.btnTeaserComment = btnTeaserComment;
        this.btnTeaserSavedArticles = btnTeaserSavedArticles;
        this.layout = layout;
        this.guideline = guideline;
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
    public static TeaserHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater size the layout params for
        // that parent while leaving the add to the next step.
        View root = inflater.inflate(Layouts.view_horizontal_teaser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws NullPointerException if the inflated layout lacks any required child.
        return bind(root);
    }

    @NonNull
    public static TeaserHorizontalBinding bind(@NonNull View rootView) {
        // i always holds the id being looked up, so the exception at the end names it. For
        // example, if ivTeaserCover is missing, i still equals Ids.ivTeaserCover when control
        // falls out of the nested ifs.
        int i = Ids.btnTeaserComment;
        // A view that has the id but is of another class fails this cast with ClassCastException,
        // not the missing-view exception.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (imageView != null) {
            i = Ids.btnTeaserSavedArticles;
            AnimatedButton animatedButton = (AnimatedButton) ViewBindings.findChildViewById(rootView, i);
            if (animatedButton != null) {
                // The root needs no lookup and is cast directly, so rootView must be a
                // ConstraintLayout. i is left unchanged here.
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                i = Ids.guideline;
                Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, i);
                if (guideline != null) {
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
                                                // The root appears twice, as rootView and as layout,
                                                // to match the constructor's parameter order.
                                                return new TeaserHorizontalBinding(constraintLayout, imageView, animatedButton, constraintLayout, guideline, appCompatImageView, textView, textView2, textView3, appCompatTextView, textView4, separator);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric id in i into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
