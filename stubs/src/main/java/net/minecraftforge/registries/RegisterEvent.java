// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/** Plain: posted by the host on the mod bus; every attached DeferredRegister then fills its registry. */
public class RegisterEvent extends Event {
}
