// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla sounds the mod plays or its default config names; all are in ForgeRegistries.SOUND_EVENTS. */
public final class SoundEvents {

    private SoundEvents() {}

    /** note-block sound: the strip's tick */
    public static final Holder<SoundEvent> f_12215_ = holder("block.note_block.harp");
    /** note-block sound: the strip's stop chime */
    public static final Holder<SoundEvent> f_12216_ = holder("block.note_block.chime");
    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    /** UI_BUTTON_CLICK */
    public static final Holder<SoundEvent> f_12490_ = holder("ui.button.click");

    static {
        // Named by CasesMod.yml (default sound_id and its examples).
        register("entity.wither.spawn");
        register("ui.toast.challenge_complete");
        register("entity.ender_dragon.death");
    }

    private static SoundEvent register(String id) {
        SoundEvent event = new SoundEvent(new ResourceLocation(id));
        ForgeRegistries.SOUND_EVENTS.register(event.m_11660_(), event);
        return event;
    }

    private static Holder<SoundEvent> holder(String id) {
        SoundEvent event = register(id);
        return () -> event;
    }
}
