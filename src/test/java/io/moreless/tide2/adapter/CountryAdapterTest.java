/*
 * Builds a CountryAdapter from three countries in a fixed order. It checks that a letter lookup
 * returns the first row of that letter's section, or -1 when no country starts with the letter. It
 * also checks that the first row's holder shows the letter "C" and "Canada +1", while the second
 * row's view type has no letter view.
 */
package io.moreless.tide2.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.Country;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The country code list: a letter section opens at its first row, and a letter finds it. */
@RunWith(RobolectricTestRunner.class)
public class CountryAdapterTest {
    @Test
    public void lettersFindTheirSectionAndRowsShowNameAndCode() {
        CountryAdapter adapter = new CountryAdapter();
        adapter.addAll(Arrays.asList(new Country("Canada", "1", "canada", true),
                new Country("China", "86", "china", false), new Country("France", "33", "france", true)));
        // Canada and China share C at positions 0 and 1, so F starts at 2.
        assertEquals(2, adapter.findPositionByLetter("f"));
        assertEquals(-1, adapter.findPositionByLetter("z"));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        CountryAdapter.CountryHolder header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(header, 0);
        assertEquals("C", ((TextView) header.itemView.findViewById(R.id.letterTv)).getText().toString());
        assertEquals("Canada +1", ((TextView) header.itemView.findViewById(R.id.countryTv)).getText().toString());
        // China, in row 1, follows Canada under C, and its view type inflates a row without
        // letterTv, so the lookup is null.
        assertEquals(null, adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)).itemView.findViewById(R.id.letterTv));
    }
}
