/*
 * Finds the binding class for a layout by the layout's entry name and builds that binding by
 * reflection. The static table pairs each layout name with a binding class name. getDataBinder
 * looks up the name, checks the root view's tag, and then calls the class's (DataBindingComponent,
 * View) constructor. A layout missing from the table gives null. The overloads for view arrays,
 * the tag lookup and the BR-id lookup return no result.
 */
package androidx.databinding;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The mapper that the data-binding processor would generate, which DataBindingUtil creates: it finds
 * the checked-in binding class of an inflated layout. The layout's root carries the tag
 * "layout/NAME_0", as the processor writes it into the layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout entry name, without the "R.layout." prefix, to a fully qualified binding
     * class. That class must exist under exactly that name and have the two-argument constructor,
     * or getDataBinder throws.
     */
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put("activity_debug", "app.databinding.ActivityDebugBindingImpl");
        BINDINGS.put("dialog", "app.ui.binding.PageDialogBindingImpl");
        BINDINGS.put("limited_time_benefits", "app.ui.binding.LimitTimeBenefitsBindingImpl");
        BINDINGS.put("product_item", "app.ui.binding.ProductItemBindingImpl");
        BINDINGS.put("activity_launch", "app.databinding.ActivityLaunchBindingImpl");
        BINDINGS.put("activity_login_out_layout", "app.databinding.ActivityLoginOutLayoutBindingImpl");
        BINDINGS.put("activity_me_premium_layout", "app.databinding.PremiumBindingImpl");
        BINDINGS.put("activity_nearby", "app.databinding.NearbyBindingImpl");
        BINDINGS.put("activiy_body_detail_layout", "app.databinding.BodyDetailBindingImpl");
        BINDINGS.put("edit_aboutme", "app.databinding.EditAboutMeBindingImpl");
        BINDINGS.put("edit_birthday", "app.databinding.EditAgeBindingImpl");
        BINDINGS.put("edit_name", "app.databinding.EditNameBindingImpl");
        BINDINGS.put("login_phone", "app.databinding.LoginPhoneBindingImpl");
        BINDINGS.put("login_phone_code", "app.databinding.LoginPhoneCodeBindingImpl");
        BINDINGS.put("match_matched", "app.databinding.MatchMatchedBindingImpl");
        BINDINGS.put("me_myaccount", "app.databinding.MeMyAccountBindingImpl");
        BINDINGS.put("me_report", "app.databinding.MeReportBindingImpl");
        BINDINGS.put("me_report_choose", "app.databinding.MeReportChooseBindingImpl");
        BINDINGS.put("me_settings", "app.databinding.MeSettingsBindingImpl");
        BINDINGS.put("register_birthday", "app.databinding.SelectAgeBindingImpl");
        BINDINGS.put("register_name", "app.databinding.RegisterNameBindingImpl");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // The entry name is the key into BINDINGS; for example, R.layout.edit_name gives
        // "edit_name".
        String layout = view.getResources().getResourceEntryName(layoutId);
        String cls = BINDINGS.get(layout);
        // A layout that is not listed gives null instead of an error, so the caller gets no
        // binding for it.
        if (cls == null) {
            return null;
        }
        Object tag = view.getTag();
        // Rejects a view inflated from a different layout. For "edit_name" the root's tag must
        // equal "layout/edit_name_0" exactly, and a null tag fails too.
        if (!("layout/" + layout + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layout + " is invalid. Received: " + tag);
        }
        try {
            return (ViewDataBinding) Class.forName(cls)
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(bindingComponent, view);
        } catch (ReflectiveOperationException e) {
            // A missing class or constructor, or a constructor that throws, becomes an unchecked
            // error that names the layout.
            throw new IllegalStateException("Cannot bind " + layout, e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Layouts bound from several root views get no binding here.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Every tag maps to 0, so no layout id is ever found from a tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
