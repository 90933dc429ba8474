package org.prisalor.fismycelium.client.gui;

/**
 * Framework-free time-based animation state. A semi-implicit-Euler spring advances a scalar toward
 * a target with underdamped overshoot, so motion is independent of frame rate; an ease-out-back
 * curve powers one-shot reveals with a brief overshoot. Everything takes elapsed seconds (not ticks).
 */
public final class Anim {

  private static final double TAU = Math.PI * 2.0;

  // Integrate in fixed sub-steps so the semi-implicit Euler stays stable and framerate-independent.
  private static final double MAX_STEP = 1.0 / 240.0;

  private Anim() {
  }

  /** Underdamped spring driven by wall-clock seconds. */
  public static final class Spring {
    private final double period;
    private final double zeta;
    private double value;
    private double velocity;
    private double target;

    /** @param period seconds per oscillation; @param zeta 1 = critical, <1 = bouncy overshoot. */
    public Spring(double initial, double period, double zeta) {
      this.value = initial;
      this.target = initial;
      // Floors keep omega finite and give some damping, so period and zeta are never zero.
      this.period = Math.max(0.02, period);
      this.zeta = Math.max(0.05, zeta);
    }

    public void setTarget(double newTarget) {
      this.target = newTarget;
    }

    public double target() {
      return this.target;
    }

    public void snap(double newValue) {
      this.value = newValue;
      this.target = newValue;
      this.velocity = 0.0;
    }

    public double value() {
      return this.value;
    }

    public double velocity() {
      return this.velocity;
    }

    /** Value clamped to [0, 1], used wherever a spring overshoots past a visual endpoint. */
    public double unit() {
      return this.value < 0.0 ? 0.0 : (this.value > 1.0 ? 1.0 : this.value);
    }

    public boolean settled() {
      return Math.abs(this.target - this.value) < 0.001 && Math.abs(this.velocity) < 0.01;
    }

    public void update(double dtSeconds) {
      if (dtSeconds <= 0.0) {
        return;
      }
      double omega = TAU / this.period;
      // Long frame hitches are capped at a quarter second so a stall does not jump the spring
      // ahead.
      double remaining = Math.min(dtSeconds, 0.25);
      while (remaining > 1.0e-9) {
        double step = Math.min(remaining, MAX_STEP);
        // Damped harmonic acceleration; the velocity is updated before the value, which is what
        // makes this semi-implicit.
        double accel = -omega * omega * (this.value - this.target) - 2.0 * this.zeta * omega * this.velocity;
        this.velocity += accel * step;
        this.value += this.velocity * step;
        remaining -= step;
      }
    }
  }

  public static double easeOutCubic(double t) {
    double p = clamp01(t) - 1.0;
    return p * p * p + 1.0;
  }

  /** Ease with a brief overshoot — the "settle" curve for reveals. */
  public static double easeOutBack(double t) {
    // Standard ease-out-back constant, which overshoots by about 10% before settling at 1.
    double c1 = 1.70158;
    double c3 = c1 + 1.0;
    double p = clamp01(t) - 1.0;
    return 1.0 + c3 * p * p * p + c1 * p * p;
  }

  /** Eased progress of a start-delayed, staggered reveal — clamped outside its window. */
  public static double stagger(double elapsedSeconds, double delaySeconds, double durationSeconds) {
    if (durationSeconds <= 0.0) {
      // A zero duration makes a step at the delay instead of dividing by zero.
      return elapsedSeconds >= delaySeconds ? 1.0 : 0.0;
    }
    double t = (elapsedSeconds - delaySeconds) / durationSeconds;
    if (t <= 0.0) {
      return 0.0;
    }
    if (t >= 1.0) {
      return 1.0;
    }
    return easeOutBack(t);
  }

  public static double clamp01(double v) {
    // Written as !(v > 0) so NaN maps to 0.
    return !(v > 0.0) ? 0.0 : (v > 1.0 ? 1.0 : v);
  }
}
