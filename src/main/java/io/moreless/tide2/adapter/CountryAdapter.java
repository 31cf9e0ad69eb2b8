/*
 * Shows a list of countries in which rows whose country has a section flag use a header layout
 * with a letter. getItemViewType picks VIEW_TYPE_FIRST or VIEW_TYPE_NORMAL from getHasSection, and
 * createHolder inflates the matching layout and builds a LetterHolder or a CountryHolder. bind
 * fills in the name followed by the phone code, and headers also show the upper-cased first
 * sort-key letter. Row clicks report the adapter position to the optional onCountryClick callback,
 * and findPositionByLetter lets a caller jump to the first country for a letter.
 */
package io.moreless.tide2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.Country;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class CountryAdapter extends BaseListAdapter<Country, CountryAdapter.CountryHolder> {

    /**
     * View type for rows that start a letter section; it is set to 0 in the static block and
     * compared in createHolder.
     */
    private static final int VIEW_TYPE_FIRST;

    private static int VIEW_TYPE_NORMAL;

    public static final Companion Companion;

    /**
     * Click callback that receives the adapter position; while it is null, clicks do nothing.
     */
    private Function1<? super Integer, Unit> onCountryClick;

    @Override
    public void bindItem(CountryHolder holder, int position, Country item) {
        bindCountry(holder, position, item);
    }

    public final Function1<Integer, Unit> getOnCountryClick() {
        return (Function1<Integer, Unit>) onCountryClick;
    }

    public final void setOnCountryClick(Function1<? super Integer, Unit> listener) {
        onCountryClick = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getHasSection() ? VIEW_TYPE_FIRST : VIEW_TYPE_NORMAL;
    }

    public void bindCountry(CountryHolder holder, int position, Country item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        holder.bind(item);
    }

    static {
        VIEW_TYPE_FIRST = 0;
        VIEW_TYPE_NORMAL = 1;
        Companion = new Companion((DefaultConstructorMarker) null);
    }

    @Override
    public CountryAdapter.CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The second parameter carries the view type, not a position: a value equal to VIEW_TYPE_FIRST
     * gets the header layout and a LetterHolder, and any other value gets the plain layout and a
     * CountryHolder.
     */
    public CountryHolder createHolder(ViewGroup container, int position) {
        Intrinsics.checkParameterIsNotNull(container, "parent");
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view;
        if (position == VIEW_TYPE_FIRST) {
            view = inflater.inflate(R.layout.adapter_first_item_country, container, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new LetterHolder(this, view);
        } else {
            view = inflater.inflate(R.layout.adapter_item_country, container, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new CountryHolder(this, view);
        }
    }

    /**
     * Collects every country whose sort key starts with the same character as letter, then returns
     * the list index of the first match, or -1. The comparison is case sensitive and only the
     * first character of letter counts; an empty letter or an empty sort key throws from charAt.
     * Example: with sort keys a, b, ba and letter b, the matches are b and ba, and the result is
     * 1.
     */
    public final int findPositionByLetter(String letter) {
        Intrinsics.checkParameterIsNotNull(letter, "letter");

        Collection matches = new ArrayList();

        for (Object element : getItems()) {
            Country it = (Country) element;
            boolean sameLetter;
            if (it.getSortKey().charAt(0) == letter.charAt(0)) {
                sameLetter = true;
            } else {
                sameLetter = false;
            }

            if (sameLetter) {
                matches.add(element);
            }
        }

        Iterator iterator = ((Iterable) (List) matches).iterator();
        if (!iterator.hasNext()) {
            return -1;
        } else {
            Country first = (Country) iterator.next();
            return getItems().indexOf(first);
        }
    }

    public static class CountryHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        /**
         * Puts the name into the format_country_list_name resource string, then appends the phone
         * code directly after the formatted text.
         */
        public void bind(Country item) {
            Intrinsics.checkParameterIsNotNull(item, "country");
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            TextView countryNameTv = this.nameView;
            Intrinsics.checkExpressionValueIsNotNull(countryNameTv, "countryNameTv");
            String format = countryNameTv.getResources().getString(R.string.format_country_list_name);
            Intrinsics.checkExpressionValueIsNotNull(format, "countryNameTv.resources.…format_country_list_name)");
            Object[] args = new Object[]{item.getName()};
            String text = String.format(format, Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(format, *args)");
            text = text + item.getPhoneCode();
            countryNameTv = this.nameView;
            Intrinsics.checkExpressionValueIsNotNull(countryNameTv, "countryNameTv");
            countryNameTv.setText((CharSequence) text);
        }

        public CountryHolder(final CountryAdapter adapter, View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(adapter, "adapter");
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View countryView = itemView.findViewById(R.id.countryTv);
            this.nameView = (TextView) countryView;
            // Reads the callback at click time, so a listener set after this holder was created
            // still receives clicks.
            itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function1<Integer, Unit> listener = adapter.getOnCountryClick();
                    if (listener != null) {
                        // getAdapterPosition gives the row's current position, which can differ
                        // from its position at bind time, and is RecyclerView.NO_POSITION (-1)
                        // while the row is being removed.
                        Unit result = listener.invoke(CountryHolder.this.getAdapterPosition());
                    }

                }
            }));
        }
    }

    public static final class LetterHolder extends CountryHolder {

        private final TextView letterView;

        @Override
        public void bind(Country item) {
            Intrinsics.checkParameterIsNotNull(item, "country");
            super.bind(item);
            TextView letterTv = this.letterView;
            Intrinsics.checkExpressionValueIsNotNull(letterTv, "letterTv");
            // The header letter is the sort key's first character upper-cased; for example, a sort
            // key beginning with "g" shows "G". An empty sort key throws here.
            char firstLetter = item.getSortKey().charAt(0);
            String letterText = String.valueOf(Character.toUpperCase(firstLetter));
            letterTv.setText((CharSequence) letterText);
        }

        public LetterHolder(CountryAdapter adapter, View itemView) {
            super(adapter, itemView);
            Intrinsics.checkParameterIsNotNull(adapter, "adapter");
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View letterTextView = itemView.findViewById(R.id.letterTv);
            this.letterView = (TextView) letterTextView;
        }
    }

    /**
     * Holder object with no members; the static block creates its single instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
