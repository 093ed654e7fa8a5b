package com.cymevo.xianliao.business.im.gift;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation extension of this app, in place of the default one: its panel offers gifts.
 */
public class GiftExtensionModule implements IExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // A new list on every call, the same for every conversation type, so each panel gets its
        // own GiftPlugin.
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new GiftPlugin());
        return plugins;
    }
}
