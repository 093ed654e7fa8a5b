package io.rong.imkit;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * Stand-in for RongCloud's input extension of a conversation: a row with a button per plugin of
 * the registered extension modules, and the panel a plugin opens below it.
 */
public class RongExtension extends LinearLayout {

    private final String targetId;
    private final FrameLayout pluginPager;

    public RongExtension(Context context, final Fragment fragment, Conversation.ConversationType type, String targetId) {
        super(context);
        this.targetId = targetId;
        setOrientation(VERTICAL);
        LinearLayout plugins = new LinearLayout(context);
        addView(plugins);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (final IPluginModule plugin : module.getPluginModules(type)) {
                Button button = new Button(context);
                button.setText(plugin.obtainTitle(context));
                button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(context), null, null);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plugin.onClick(fragment, RongExtension.this);
                    }
                });
                plugins.addView(button);
            }
        }
        pluginPager = new FrameLayout(context);
        addView(pluginPager);
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Shows the plugin's view in the panel, in place of the one shown before.
     */
    public void addPluginPager(View view) {
        pluginPager.removeAllViews();
        pluginPager.addView(view);
    }
}
