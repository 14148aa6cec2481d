/*
 * Tests BaseVerifyFragment.WeightValidator against an InputRow placed in a live activity. check
 * sets the input, asserts the validate result, drains the main looper so the error the validator
 * posts reaches the row, and returns the R.id.error text. Values from 0 to 999, decimals included,
 * pass. 1000, non-numeric text and an empty field fail, each with its own message.
 */
package com.fentadex.logistics.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.verify.widget.InputRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The load-weight check of the truck form: 0 to 999 tonnes, a number, not empty. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeightValidatorTest {
    /**
     * A fresh row is built for each test, so an error from one check does not carry into another
     * test.
     */
    private InputRow row;

    @Before
    public void setUp() {
        // Attached to a window, so the error the validator posts to the row gets run.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        row = new InputRow(activity);
        // Rows carry a hint (the error toast shows it), as the layouts give them.
        row.getEdit().setHint("请输入载重");
        activity.setContentView(row);
    }

    private String check(String input, boolean expected) {
        row.setInput(input);
        // validate gets the row and null; its boolean result must match the expected one.
        assertEquals(expected, new BaseVerifyFragment.WeightValidator().validate(row, null));
        // Without this idle the error text would still be the one from before the validator posted
        // its update.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) row.findViewById(R.id.error)).getText().toString();
    }

    @Test
    public void acceptsZeroToNineHundredNinetyNine() {
        // Both bounds pass: 0 and 999. 12.5 shows that a decimal is accepted.
        check("0", true);
        check("999", true);
        check("12.5", true);
    }

    @Test
    public void rejectsOutOfRangeUnparseableAndEmpty() {
        // 1000, just above the top bound, gives the value error; "12t" cannot be parsed and gives
        // the format error; an empty field gives the empty error.
        assertEquals("*数值不正确", check("1000", false));
        assertEquals("*格式不正确", check("12t", false));
        assertEquals("*不能为空", check("", false));
    }
}
