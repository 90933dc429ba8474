package org.prisalor.fismycelium.client.gui;

/**
 * 整屏级入场/退场驱动器。presence 弹簧在打开时走向 1、关闭时走向 0;
 * 列表项按索引依次错开浮现({@link #itemAppear(int)})。
 *
 * <p>本类只做状态持有与 delta-time 推进,具体动画效果由调用方组合。
 */
public final class ScreenMotion {

    /** presence 弹簧参数。 */
    private static final double PERIOD = 0.26;
    private static final double DAMPING = 0.72;

    /** 列表项之间的 stagger 间隔(秒):每项延后 18ms。 */
    private static final double STAGGER_STEP = 0.018;
    /** 单项展开时长(秒)。 */
    private static final double STAGGER_DURATION = 0.26;
    /** 列表项 stagger 的索引上限:超过的项与第 10 项同时展开。 */
    private static final int STAGGER_MAX_INDEX = 10;

    private final Anim.Spring presence = new Anim.Spring(0.0, PERIOD, DAMPING);
    private final long startMillis;
    private long lastMillis;
    private double lastDelta;
    private boolean closing;

    public ScreenMotion() {
        this.startMillis = System.currentTimeMillis();
        this.lastMillis = this.startMillis;
    }

    /** 每帧调:推进时钟 + 弹簧。帧间隔被夹在 [0, 0.1] 秒。 */
    public void update() {
        long now = System.currentTimeMillis();
        double dt = (now - lastMillis) / 1000.0;
        lastMillis = now;
        // The lower bound of 0 guards against a clock that steps backward. The upper bound of 0.1
        // limits the catch-up after a stall.
        lastDelta = Math.max(0, Math.min(0.1, dt));
        // The target is reasserted every frame from closing, so beginClose and cancelClose take
        // effect even if something else changed the target.
        presence.setTarget(closing ? 0.0 : 1.0);
        presence.update(lastDelta);
    }

    /** 上一次 {@link #update()} 使用的帧间隔(秒)。 */
    public double delta() {
        return lastDelta;
    }

    /** 入场展示强度 [0,1]。 */
    public double presence() {
        return presence.unit();
    }

    /** 当前 presence 弹簧原值。 */
    public double presenceRaw() {
        return presence.value();
    }

    /** 自本实例创建以来的秒数。 */
    public double elapsed() {
        // Measured from construction, not from the first update, so item staggering starts when
        // the screen object is created.
        return (System.currentTimeMillis() - startMillis) / 1000.0;
    }

    /** 项展开强度 [0,1](第 {@code index} 项):每项比前一项晚 {@link #STAGGER_STEP} 秒,展开期 {@link #STAGGER_DURATION}。
     * index 自动夹到 {@link #STAGGER_MAX_INDEX},避免列表很长时入场显著拉长。 */
    public double itemAppear(int index) {
        // With a step of 0.018 s and a cap of 10, the last item starts at 0.18 s and the whole
        // entrance ends by about 0.44 s.
        int idx = Math.min(index, STAGGER_MAX_INDEX);
        return Anim.stagger(elapsed(), idx * STAGGER_STEP, STAGGER_DURATION);
    }

    /** 触发关闭:presence 弹簧目标归 0。 */
    public void beginClose() {
        closing = true;
        presence.setTarget(0.0);
    }

    /** 取消正在进行的关闭,presence 弹簧目标回到 1。 */
    public void cancelClose() {
        closing = false;
        presence.setTarget(1.0);
    }

    public boolean isClosing() {
        return closing;
    }

    /** 正在 closing 且 presence 低于 0.02 或弹簧已落定时返回 true,调用方据此真正关屏。 */
    public boolean shouldClose() {
        // The 0.02 cutoff lets the screen close before an underdamped spring finishes settling
        // near 0.
        return closing && (presence.value() < 0.02 || presence.settled());
    }

    /** 未 closing、弹簧已落定且 presence 接近 1 时返回 true。 */
    public boolean fullyOpen() {
        return !closing && presence.settled() && presence.value() > 0.99;
    }

}
