/*
 * Holds common easing curves as shared, stateless TimeInterpolator constants that map animation
 * progress t, normally 0 to 1, to eased progress. In-curves start slowly. Out-curves end slowly,
 * usually by shifting t to t-1 and mirroring the in-curve. In-out curves split at t=0.5: they
 * double t so each half runs over 0..1 or 1..2, then halve the result so the halves cover 0..0.5
 * and 0.5..1. Elastic and back curves deliberately leave the 0..1 range partway through.
 */
package app.ui.animation;

import android.animation.TimeInterpolator;

public final class Interpolators {
    public static final TimeInterpolator LINEAR = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            return t;
        }
    };
    public static final TimeInterpolator EASE_IN_QUAD = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            return t * t;
        }
    };
    public static final TimeInterpolator EASE_OUT_QUAD = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            // (t-2)(-t) equals t(2-t), so t=0.5 gives 0.75, and the curve reaches 1 at t=1 with
            // zero slope.
            return (t - 2.0f) * (-t);
        }
    };
    public static final TimeInterpolator EASE_IN_OUT_QUAD = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            // In the first half the doubled value feeds a halved square; t=0.25 gives scaled=0.5
            // and 0.5*0.5*0.5=0.125.
            float scaled = t / 0.5f;
            if (scaled < 1.0f) {
                return (scaled * 0.5f) * scaled;
            }
            // After the decrement the second half runs s from 0 to 1, and -0.5*((s-2)s-1) rises
            // from 0.5 to 1; t=0.75 gives s=0.5 and -0.5*(-0.75-1)=0.875.
            scaled--;
            return (((scaled - 2.0f) * scaled) - 1.0f) * -0.5f;
        }
    };
    public static final TimeInterpolator EASE_IN_CUBIC = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            return (t * t) * t;
        }
    };
    public static final TimeInterpolator EASE_OUT_CUBIC = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            // Shifting to t-1 turns the cubic around the end point; t=0.5 gives (-0.5)^3+1=0.875.
            t--;
            return ((t * t) * t) + 1.0f;
        }
    };
    public static final TimeInterpolator EASE_IN_OUT_CUBIC = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            t /= 0.5f;
            if (t < 1.0f) {
                return ((0.5f * t) * t) * t;
            }
            // The second half moves t from 1..2 to -1..0, so (t^3+2)*0.5 climbs from 0.5 to 1;
            // t=0.75 gives t=-0.5 and (-0.125+2)*0.5=0.9375.
            t -= 2.0f;
            return (((t * t) * t) + 2.0f) * 0.5f;
        }
    };
    public static final TimeInterpolator EASE_IN_QUART = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            return ((t * t) * t) * t;
        }
    };
    public static final TimeInterpolator EASE_OUT_QUART = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            // This computes 1-(t-1)^4; t=0.5 gives 1-0.0625=0.9375.
            t--;
            return -((((t * t) * t) * t) - 1.0f);
        }
    };
    public static final TimeInterpolator EASE_IN_OUT_QUART = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            t /= 0.5f;
            if (t < 1.0f) {
                return (((0.5f * t) * t) * t) * t;
            }
            // t=0.75 becomes -0.5, and (0.0625-2)*-0.5=0.96875.
            t -= 2.0f;
            return ((((t * t) * t) * t) - 2.0f) * -0.5f;
        }
    };
    public static final TimeInterpolator EASE_IN_SINE = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            // The multiplier is pi/2, so the angle sweeps a quarter turn and 1-cos rises from 0 to
            // 1 slowly at first.
            return 1.0f - ((float) Math.cos(((double) t) * 1.5707963267948966d));
        }
    };
    public static final TimeInterpolator EASE_OUT_SINE = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            return (float) Math.sin(((double) t) * 1.5707963267948966d);
        }
    };
    public static final TimeInterpolator EASE_IN_OUT_SINE = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            // The cosine over 0..pi falls from 1 to -1, so (cos-1)*-0.5 runs from 0 to 1, passing
            // 0.5 at t=0.5.
            return (((float) Math.cos(((double) t) * 3.141592653589793d)) - 1.0f) * -0.5f;
        }
    };
    public static final TimeInterpolator EASE_IN_EXPO = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            // The exact zero test is needed because the formula at t=0 gives 2^-10, about 0.001,
            // rather than 0.
            if (t == 0.0f) {
                t = 0.0f;
            } else {
                t = (float) Math.pow(2.0d, (double) ((t - 1.0f) * 10.0f));
            }
            return t;
        }
    };
    public static final TimeInterpolator EASE_OUT_EXPO = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            // Without this test t=1 would give 1-2^-10, slightly below 1, so the animation would
            // not land exactly on its end value.
            if (t == 1.0f) {
                t = 1.0f;
            } else {
                t = -((float) Math.pow(2.0d, (double) (t * -10.0f))) + 1.0f;
            }
            return t;
        }
    };
    public static final TimeInterpolator EASE_IN_OUT_EXPO = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            if (t == 0.0f) {
                t = 0.0f;
            } else if (t == 1.0f) {
                t = 1.0f;
            } else {
                // Both halves apply the exponential to doubled t and are then halved; the pinned
                // ends avoid an offset of about 0.0005 at 0 and 1.
                t /= 0.5f;
                if (t < 1.0f) {
                    t = (float) Math.pow(2.0d, (double) ((t - 1.0f) * 10.0f));
                } else {
                    t = -((float) Math.pow(2.0d, (double) ((t - 1.0f) * -10.0f))) + 2.0f;
                }
                t *= 0.5f;
            }
            return t;
        }
    };
    public static final TimeInterpolator EASE_IN_CIRC = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            // The curve 1-sqrt(1-t^2) traces a quarter circle; an input outside -1..1 makes
            // Math.sqrt return NaN.
            return -(((float) Math.sqrt((double) (1.0f - (t * t)))) - 1.0f);
        }
    };
    public static final TimeInterpolator EASE_OUT_CIRC = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            t--;
            return (float) Math.sqrt((double) (1.0f - (t * t)));
        }
    };
    public static final TimeInterpolator EASE_IN_OUT_CIRC = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            float scaled = t / 0.5f;
            if (scaled < 1.0f) {
                t = (((float) Math.sqrt((double) (1.0f - (scaled * scaled)))) - 1.0f) * -0.5f;
            } else {
                // The second half starts from 0.5 and multiplies by sqrt(1-s^2)+1 with s in -1..0,
                // which gives values from 0.5 up to 1.
                t = 0.5f;
                scaled -= 2.0f;
                t *= ((float) Math.sqrt((double) (1.0f - (scaled * scaled)))) + 1.0f;
            }
            return t;
        }
    };
    public static final TimeInterpolator EASE_IN_ELASTIC = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            if (t == 0.0f) {
                t = 0.0f;
            } else if (t == 1.0f) {
                t = 1.0f;
            } else {
                float shifted = t - 1.0f;
                // The amplitude grows as 2^(10(t-1)) while the sine repeats every 0.3 in t, so the
                // output swings on both sides of 0 before it reaches 1. The ends are pinned
                // because the formula alone does not hit 0 and 1 exactly.
                t = -(((float) Math.pow(2.0d, (double) (10.0f * shifted))) * ((float) Math.sin((((double) (shifted - (0.047746483f * ((float) Math.asin(1.0d))))) * 6.283185307179586d) / ((double) 0.3f))));
            }
            return t;
        }
    };
    public static final TimeInterpolator EASE_OUT_ELASTIC = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            if (t == 0.0f) {
                t = 0.0f;
            } else if (t == 1.0f) {
                t = 1.0f;
            } else {
                float phase = t - (0.047746483f * ((float) Math.asin(1.0d)));
                // This mirrors the in-curve: a decaying amplitude 2^(-10t) times the same sine,
                // plus 1, so the value overshoots past 1 and settles toward it.
                t = (((float) Math.pow(2.0d, (double) (-10.0f * t))) * ((float) Math.sin((((double) phase) * 6.283185307179586d) / ((double) 0.3f)))) + 1.0f;
            }
            return t;
        }
    };
    public static final TimeInterpolator EASE_IN_OUT_ELASTIC = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            if (t == 0.0f) {
                t = 0.0f;
            } else if (t / 0.5f == 2.0f) {
                t = 1.0f;
            } else {
                t /= 0.5f;
                float phaseShift = 0.07161973f * ((float) Math.asin(1.0d));
                if (t < 1.0f) {
                    float shifted = t - 1.0f;
                    // In doubled t the sine period here is 0.45. Each half is halved, and the
                    // second half is offset by 1 so that it continues from 0.5.
                    t = ((float) Math.pow(2.0d, (double) (10.0f * shifted))) * ((float) Math.sin((((double) ((shifted * 1.0f) - phaseShift)) * 6.283185307179586d) / ((double) 0.45000002f)));
                    t *= -0.5f;
                } else {
                    float shifted = t - 1.0f;
                    t = ((float) Math.pow(2.0d, (double) (-10.0f * shifted))) * ((float) Math.sin((((double) ((shifted * 1.0f) - phaseShift)) * 6.283185307179586d) / ((double) 0.45000002f)));
                    t = (t * 0.5f) + 1.0f;
                }
            }
            return t;
        }
    };
    public static final TimeInterpolator EASE_IN_BACK = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            // The factor is negative while t is below about 0.63, so the value first dips backward
            // before moving forward; t=0.5 gives about -0.088, and t=1 gives exactly 1.
            return ((t * 2.70158f) - 1.70158f) * (t * t);
        }
    };
    public static final TimeInterpolator EASE_OUT_BACK = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            float shifted = t - 1.0f;
            // This mirrors the in-curve around the end: t=0 gives (-2.70158+1.70158)+1=0, and the
            // value overshoots above 1 before settling at 1.
            return (((shifted * 2.70158f) + 1.70158f) * (shifted * shifted)) + 1.0f;
        }
    };
    public static final TimeInterpolator EASE_IN_OUT_BACK = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            t /= 0.5f;
            if (t < 1.0f) {
                // Both halves use a larger coefficient, so the value dips below 0 early in the
                // first half and overshoots above 1 late in the second.
                t = (((3.5949094f * t) - 2.5949094f) * (t * t)) * 0.5f;
            } else {
                t -= 2.0f;
                t = ((((3.5949094f * t) + 2.5949094f) * (t * t)) + 2.0f) * 0.5f;
            }
            return t;
        }
    };
    public static final TimeInterpolator EASE_IN_BOUNCE = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            // The ease-in bounce is the out-bounce played backward: flip t, compute the bounce,
            // and return one minus it.
            t = 1.0f - t;
            float bounce;
            if (t < 0.36363637f) {
                bounce = (7.5625f * t) * t;
            } else if (t < 0.72727275f) {
                t = t - 0.54545456f;
                bounce = ((7.5625f * t) * t) + 0.75f;
            } else if (t < 0.90909094f) {
                t = t - 0.8181818f;
                bounce = ((7.5625f * t) * t) + 0.9375f;
            } else {
                t = t - 0.95454544f;
                bounce = ((7.5625f * t) * t) + 0.984375f;
            }
            return 1.0f - bounce;
        }
    };
    public static final TimeInterpolator EASE_OUT_BOUNCE = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            // There are four parabolic arcs, each scaled by 7.5625. The first reaches 1 at
            // t≈0.3636, and the later arcs bottom out at 0.75, 0.9375 and 0.984375, so each bounce
            // is smaller. For example, t=0.5 gives 7.5625*(-0.04545)^2+0.75≈0.7656.
            if (t < 0.36363637f) {
                t = (7.5625f * t) * t;
            } else if (t < 0.72727275f) {
                t -= 0.54545456f;
                t = ((7.5625f * t) * t) + 0.75f;
            } else if (t < 0.90909094f) {
                t -= 0.8181818f;
                t = ((7.5625f * t) * t) + 0.9375f;
            } else {
                t -= 0.95454544f;
                t = ((7.5625f * t) * t) + 0.984375f;
            }
            return t;
        }
    };
    public static final TimeInterpolator EASE_IN_OUT_BOUNCE = new TimeInterpolator() {
        public final float getInterpolation(float t) {
            if (t < 0.5f) {
                // The first half reuses EASE_IN_BOUNCE at double speed, scaled into 0..0.5. The
                // second half inlines the out-bounce on 2t-1 and maps it into 0.5..1.
                return Interpolators.EASE_IN_BOUNCE.getInterpolation(t * 2.0f) * 0.5f;
            }
            float scaled = (t * 2.0f) - 1.0f;
            float bounce;
            if (scaled < 0.36363637f) {
                bounce = (7.5625f * scaled) * scaled;
            } else if (scaled < 0.72727275f) {
                scaled -= 0.54545456f;
                bounce = ((7.5625f * scaled) * scaled) + 0.75f;
            } else if (scaled < 0.90909094f) {
                scaled -= 0.8181818f;
                bounce = ((7.5625f * scaled) * scaled) + 0.9375f;
            } else {
                scaled -= 0.95454544f;
                bounce = ((7.5625f * scaled) * scaled) + 0.984375f;
            }
            return (bounce * 0.5f) + 0.5f;
        }
    };
}
