/*
 * Robolectric tests check the generated R class against the packaged resources: the manifest's
 * label, theme and icon, that each R constant resolves back to its own type and name, that every
 * layout inflates and the layouts together hold every declared id, and that the fixdBug attribute
 * is read through its styleable. All tests share one Application from the Robolectric runtime.
 */
package com.test.bt.qipa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartsFromItsManifest() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.style.AppTheme, info.theme);
        assertEquals(R.drawable.ic_launcher, info.icon);
    }

    @Test
    public void everyConstantNamesItsOwnResource() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Styleable fields are int arrays and attribute indices, not resource ids, so getInt
            // and getResourceName cannot be applied to them.
            if (type == R.styleable.class) continue;
            for (Field field : type.getFields()) {
                // For R.string.app_name the expected name is "com.test.bt.qipa:string/app_name".
                assertEquals("com.test.bt.qipa:" + type.getSimpleName() + "/" + field.getName(),
                        app.getResources().getResourceName(field.getInt(null)));
            }
        }
    }

    @Test
    public void everyLayoutInflatesAndHoldsEveryId() throws Exception {
        Set<Integer> ids = new HashSet<>();
        for (Field field : R.layout.class.getFields()) {
            // Ids are pooled across all layouts, so each id only has to appear in one of them.
            collectIds(LayoutInflater.from(app).inflate(field.getInt(null), null), ids);
        }
        for (Field field : R.id.class.getFields()) {
            assertTrue(field.getName(), ids.contains(field.getInt(null)));
        }
    }

    @Test
    public void fixdBugIsReadThroughItsStyleable() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.fixdBug, "true").build();
        assertTrue(app.obtainStyledAttributes(attrs, R.styleable.FixdBugViewHHH)
                .getBoolean(R.styleable.FixdBugViewHHH_fixdBug, false));
    }

    private static void collectIds(View view, Set<Integer> ids) {
        // Views without an id add View.NO_ID, which matches no R.id constant.
        ids.add(view.getId());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectIds(group.getChildAt(i), ids);
        }
    }
}
