/*
 * Decides at the start of method_5643 on class_1657 whether damage from another class_1657 may
 * proceed, using the PvpFlagState of the server world. Any pending disable timeout on either
 * player is cancelled first, so the enabled checks read the updated state. Returning without
 * touching cir lets the original method run unchanged.
 */
package io.github.cyreria.pvpflag.mixin;

import io.github.cyreria.pvpflag.PvpFlagConfig;
import io.github.cyreria.pvpflag.PvpFlagState;
import io.github.cyreria.pvpflag.networking.PvpFlagNetwork;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PvpFlagHurtMixin {

    /**
     * Because the injection is cancellable, setReturnValue skips the original method and makes it
     * return that value.
     */
    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true)
    public void pvpflag$onHurt(class_1282 damageSource, float damage, CallbackInfoReturnable<Boolean> cir) {
        class_1297 causingEntity = damageSource.method_5529();
        class_1657 self = (class_1657) (Object) this;

        // 1. Basic validation
        if (causingEntity == null) return;
        if (!(causingEntity instanceof class_1657)) return; // Only care about PvP

        // 2. Side check - server only
        if (self.method_37908().method_8608()) return;

        // This cast relies on the client check above having already returned.
        class_3218 serverLevel = (class_3218) self.method_37908();
        PvpFlagState state = PvpFlagState.get(serverLevel);

        // 3. Handle combat re-entry (cancel pending disable timeouts for both players)
        if (state.isDisabling(causingEntity.method_5667())) {
            state.cancelTimeout(causingEntity.method_5667());
            // The sync is sent only when the entity is a class_3222, the type that
            // sendFlagSyncToPlayer takes.
            if (causingEntity instanceof class_3222 sp) {
                PvpFlagNetwork.sendFlagSyncToPlayer(sp, causingEntity.method_5667(), PvpFlagNetwork.STATE_ENABLED);
            }
        }
        if (state.isDisabling(self.method_5667())) {
            state.cancelTimeout(self.method_5667());
            if (self instanceof class_3222 sp) {
                PvpFlagNetwork.sendFlagSyncToPlayer(sp, self.method_5667(), PvpFlagNetwork.STATE_ENABLED);
            }
        }

        // 4. Logic calculation
        boolean receiverEnabled = state.isEffectivelyEnabled(self.method_5667());
        boolean causerEnabled = state.isEffectivelyEnabled(causingEntity.method_5667());

        // Read on every hit, so a config change applies to the next one.
        PvpFlagConfig.FlagLogic logic = PvpFlagConfig.FLAG_LOGIC.get();

        if (logic == PvpFlagConfig.FlagLogic.MUTUAL) {
            // Both flags must be ON for damage to go through
            if (!causerEnabled || !receiverEnabled) {
                // Example: attacker on and victim off gives false here, which cancels the damage.
                cir.setReturnValue(false);
            }
        } else {
            // Otherwise PvP is allowed if EITHER flag is ON
            if (!causerEnabled && !receiverEnabled) {
                // With the same attacker on and victim off, this branch lets the damage through;
                // only both off blocks it.
                cir.setReturnValue(false);
            }
        }
    }
}
