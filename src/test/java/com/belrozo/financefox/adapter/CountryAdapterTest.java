/*
 * Checks that CountryAdapter's drop-down rows show each aCountry's name, plus-prefixed code and
 * flag. It also checks that a row passed back in is reused and rebound, and that the closed view
 * shows the flag. Flags are compared by the resource id Robolectric records when a drawable is
 * created from a resource.
 */
package com.belrozo.financefox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrozo.financefox.R;
import com.belrozo.financefox.array.aCountry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The FrameLayout only serves as the parent passed to the adapter; no layout pass is run.
     */
    private final FrameLayout parent = new FrameLayout(context);

    private static int flagOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void dropDownRowShowsFlagNameAndCodeAndIsReused() {
        CountryAdapter adapter = new CountryAdapter(context);
        adapter.add(new aCountry("India", 91, R.drawable.ic_report_problem_black_24dp));
        adapter.add(new aCountry("Kenya", 254, R.drawable.ic_no_connection));

        View row = adapter.getDropDownView(0, null, parent);
        assertEquals("India", text(row, R.id.country_name));
        assertEquals("+91", text(row, R.id.country_code));
        assertEquals(R.drawable.ic_report_problem_black_24dp, flagOf(row));

        // Passing the first row back as convertView must return that same view, now bound to
        // Kenya, with its code 254 shown as "+254".
        assertSame(row, adapter.getDropDownView(1, row, parent));
        assertEquals("Kenya", text(row, R.id.country_name));
        assertEquals("+254", text(row, R.id.country_code));
        assertEquals(R.drawable.ic_no_connection, flagOf(row));
    }

    @Test
    public void closedViewShowsFlag() {
        CountryAdapter adapter = new CountryAdapter(context);
        adapter.add(new aCountry("India", 91, R.drawable.ic_report_problem_black_24dp));

        // Only the flag is checked for the closed view; its text is not asserted.
        assertEquals(R.drawable.ic_report_problem_black_24dp, flagOf(adapter.getView(0, null, parent)));
    }
}
