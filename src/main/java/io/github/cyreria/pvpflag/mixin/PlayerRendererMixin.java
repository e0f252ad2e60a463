/*
 * Mixes into class_1007 so that each time its method_4213 returns,
 * SkullAbovePlayerRenderer.renderSkull draws with the same player, pose stack, buffer source and
 * packed light, plus the inherited field_4676.
 */
package io.github.cyreria.pvpflag.mixin;

import io.github.cyreria.pvpflag.rendering.SkullAbovePlayerRenderer;

import net.minecraft.class_1007;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public abstract class PlayerRendererMixin extends class_922<class_742, class_591<class_742>> {

    /**
     * Present so the class compiles against the class_922 constructor.
     */
    public PlayerRendererMixin(class_5617.class_5618 context, class_591<class_742> model, float shadowRadius) {
        super(context, model, shadowRadius);
    }

    /**
     * Injecting at RETURN runs the skull draw after the original method's own work, on the pose
     * stack in whatever state that method leaves it.
     */
    @Inject(method = "method_4213", at = @At("RETURN"))
    private void pvpflag$renderSkull(class_742 player, class_2561 displayName, class_4587 poseStack, class_4597 bufferSource, int packedLight, float partialTick, CallbackInfo ci) {
        SkullAbovePlayerRenderer.renderSkull(this.field_4676, player, poseStack, bufferSource, packedLight);
    }

    /**
     * Passes the call on to the superclass's method_55832.
     */
    protected float method_55831(class_1297 entity) {
        // The cast lets the entity pass to the class_1309 overload; a non-class_1309 entity throws
        // ClassCastException.
        return super.method_55832((class_1309) entity);
    }
}
