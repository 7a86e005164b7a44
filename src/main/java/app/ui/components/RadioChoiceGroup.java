/*
 * Radio group that builds one button per item and keeps two maps between button ids and items, so
 * a checked id can be turned back into its item and the reverse. Subclasses give each item's label
 * through labelFor, and populate rebuilds everything from scratch.
 */
package app.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import app.cues.Layouts;
import ui.controls.ChoiceView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class RadioChoiceGroup<T> extends RadioGroup implements ChoiceView {
    protected Map<Integer, T> itemsById;
    protected Map<T, Integer> idsByItem;

    // ctors
    public RadioChoiceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMaps();
    }

    // maps
    protected void initMaps() {
        itemsById = new HashMap<>();
        idsByItem = new HashMap<>();
    }

    protected final void clearItems() {
        removeAllViews();
        itemsById.clear();
        idsByItem.clear();
        setOnCheckedChangeListener(null);
    }

    public final void populate(List<T> values, T selected) {
        removeAllViews();
        itemsById.clear();
        idsByItem.clear();
        // The checked-change listener is removed and stays removed, so callers must set it again
        // after populating.
        setOnCheckedChangeListener(null);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < values.size(); i++) {
            T value = values.get(i);
            // equals is called on each value, so a null entry throws NullPointerException, while a
            // null selection leaves all buttons unchecked.
            boolean isSelected = value.equals(selected);
            String text = labelFor(value);
            if (text == null) {
                // A null label is replaced by a random UUID, which is also shown as the button
                // text.
                text = UUID.randomUUID().toString();
            }
            // The id mixes the label hash with the position: a label hashing to 100 at index 2
            // gives 100 + 22 = 122.
            int hash = Math.abs(text.hashCode() + (i * 11));
            RadioButton view = (RadioButton) inflater.inflate(Layouts.components_menu_radio_button, this, false);
            view.setText(text);
            view.setId(hash);
            view.setChecked(isSelected);
            itemsById.put(hash, value);
            // If the same item appears twice, idsByItem keeps the id of its last button.
            idsByItem.put(value, hash);
            addView(view);
        }
    }

    @Nullable
    protected abstract String labelFor(T value);

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && getChildCount() > 0) {
            // Sends a focus accessibility event from the first radio button
            getChildAt(0).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }
}
