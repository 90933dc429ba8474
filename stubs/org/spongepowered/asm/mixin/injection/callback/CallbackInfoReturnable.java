// Stand-in for Mixin's CallbackInfoReturnable: setting a return value cancels the target method with that value.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    /**
     * Unlike Mixin, no getReturnValue() reads this back.
     */
    private R returnValue;

    public CallbackInfoReturnable(String name, boolean cancellable, R returnValue) {
        super(name, cancellable);
        this.returnValue = returnValue;
    }

    public void setReturnValue(R value) {
        cancel();
        returnValue = value;
    }
}
