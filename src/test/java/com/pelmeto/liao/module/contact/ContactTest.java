/*
 * Base for the contact tests, with a tall screen, a member-record builder and a row finder that
 * also handles form rows. The tall qualifier lets a RecyclerView lay out more rows at once, so
 * text lookups find them without scrolling.
 */
package com.pelmeto.liao.module.contact;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;

import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Map;

/** What the contact tests share beside AppTest: a tall screen, member records, and the rows of lists and forms. */
@Config(qualifiers = "w360dp-h3000dp")
public abstract class ContactTest extends AppTest {

    /** A member row as the member lists carry it (with its join log). */
    static Map<String, Object> member(Object... pairs) {
        // Every member record carries an empty join_log_list alongside the given pairs.
        Map<String, Object> member = record(pairs);
        member.put("join_log_list", new ArrayList<>());
        return member;
    }

    /** The list row, or the form row (a child of ll_items), that holds the view (AppTest.row: list rows only). */
    protected static View row(View view) {
        // Climbs from the view until its parent is a RecyclerView or the ll_items LinearLayout.
        // The view must sit under one of them, because the loop has no other stop.
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof LinearLayout
                && ((View) view.getParent()).getId() == R.id.ll_items)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
