/*
 * Runnable with no state that calls the static GoMediaService.lambda$runTask$0 with no arguments.
 */
package com.main.service;

public final class $$Lambda$GoMediaService$NzlGXoW_$_XNV3TPN9chnPJac6z0A implements Runnable {
    /**
     * The object captures nothing, so one shared instance can serve every caller, and the private
     * constructor prevents others.
     */
    public static final $$Lambda$GoMediaService$NzlGXoW_$_XNV3TPN9chnPJac6z0A INSTANCE = new $$Lambda$GoMediaService$NzlGXoW_$_XNV3TPN9chnPJac6z0A();

    private $$Lambda$GoMediaService$NzlGXoW_$_XNV3TPN9chnPJac6z0A() {
    }

    @Override
    public final void run() {
        GoMediaService.lambda$runTask$0();
    }
}
