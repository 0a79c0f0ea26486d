/*
 * Resolves each hard-coded id constant through the app's Resources to its full resource name. If
 * the pinned ids shift, this test fails instead of a wrong layout, view, attribute or drawable
 * appearing at run time.
 */
package com.crush.magicmatch;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import app.ids.ResourceIds;
import app.shared.DialogThemeRes;
import app.shared.DrawableResIds;
import app.shared.LayoutResId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ids the code hard-codes name the resources that public.xml pins in the linked resources. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourceIdsTest {

    @Test
    public void hardCodedIdsResolveToThePinnedResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("com.crush.magicmatch:layout/layout_res_id", res.getResourceName(LayoutResId.LAYOUT_RES_ID));
        assertEquals("com.crush.magicmatch:id/view_id", res.getResourceName(ResourceIds.viewId));
        assertEquals("com.crush.magicmatch:attr/dialog_theme", res.getResourceName(DialogThemeRes.DIALOG_THEME));
        assertEquals("com.crush.magicmatch:drawable/drawable_id_1", res.getResourceName(DrawableResIds.DRAWABLE_ID_1));
        assertEquals("com.crush.magicmatch:drawable/drawable_id_4", res.getResourceName(DrawableResIds.DRAWABLE_ID_4));
        // Naming the same resource is not enough here: the layout constant must also equal the
        // value the build generated in R.
        assertEquals(R.layout.layout_res_id, LayoutResId.LAYOUT_RES_ID);
    }
}
