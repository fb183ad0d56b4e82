/*
 * Forwards MaterialTapTargetPrompt state changes to demo-step handlers on either
 * CustomPagerAdapter or HomeInfoAdapter. Each instance carries the group and item numbers, adapter
 * and card binding it was built with, and passes them on with the prompt and its new state. The
 * second constructor always sets kind 2 for HomeInfoAdapter.
 */
package com.melbera.view.home;

import com.melbera.databinding.ItemCardBinding;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public final class PromptStateDispatcher implements MaterialTapTargetPrompt.PromptStateChangeListener {
    // selects the handler that onPromptStateChanged dispatches to
    public final int kind;
    public final int group;
    public final int item;
    public final Object adapter;
    public final ItemCardBinding binding;

    /**
     * Kind must be 0 or 1 here; any other value falls to the HomeInfoAdapter branch, where casting
     * a CustomPagerAdapter throws ClassCastException.
     */
    public PromptStateDispatcher(int group, int item, CustomPagerAdapter adapter,
            ItemCardBinding binding, int kind) {
        this.kind = kind;
        this.group = group;
        this.item = item;
        this.adapter = adapter;
        this.binding = binding;
    }

    public PromptStateDispatcher(int group, int item, HomeInfoAdapter adapter, ItemCardBinding binding) {
        this.kind = 2;
        this.group = group;
        this.item = item;
        this.adapter = adapter;
        this.binding = binding;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
        switch (kind) {
            case 0:
                CustomPagerAdapter.showChatDemoStep(group, item, (CustomPagerAdapter) adapter,
                        binding, prompt, state);
                break;
            case 1:
                CustomPagerAdapter.showLikeDemoStep(group, item, (CustomPagerAdapter) adapter,
                        binding, prompt, state);
                break;
            default:
                HomeInfoAdapter.onDemoPromptStateWrapper(group, item, (HomeInfoAdapter) adapter,
                        binding, prompt, state);
                break;
        }
    }
}
