#version 150
uniform vec2 uCanvas;
uniform vec2 uCenter;
uniform float uRIn;
uniform float uROut;
uniform float uA0;
uniform float uA1;
uniform float uMode;
uniform float uGradMode;
uniform float uScale;
uniform vec4 uColorIn;
uniform vec4 uColorOut;
uniform vec2 uHalfSize;
uniform float uRound;
uniform float uBorder;
uniform vec4 uBorderColor;
in vec2 texCoord;
out vec4 fragColor;
const float TAU = 6.2831853;
void main() {
    vec2 p = texCoord * uCanvas - uCenter;
    vec4 c;
    float d;
    if (uMode > 0.5) {
        vec2 q = abs(p) - uHalfSize + uRound;
        d = length(max(q, 0.0)) + min(max(q.x, q.y), 0.0) - uRound;
        c = mix(uColorIn, uColorOut, texCoord.y);
        if (uBorder > 0.0) c = mix(c, uBorderColor, clamp((d + uBorder) * uScale + 0.5, 0.0, 1.0));
    } else {
        float r = length(p);
        d = max(r - uROut, uRIn - r);
        float span = uA1 - uA0;
        if (span < TAU - 1e-4) {
            float t = mod(atan(p.y, p.x) - uA0, TAU);
            d = max(d, (t <= span ? -min(t, span - t) : min(t - span, TAU - t)) * r);
        }
        float g = uGradMode < 0.5 ? (r - uRIn) / max(uROut - uRIn, 1e-4) : (p.y + uROut) / (2.0 * uROut);
        c = mix(uColorIn, uColorOut, clamp(g, 0.0, 1.0));
    }
    fragColor = vec4(c.rgb, c.a * clamp(0.5 - d * uScale, 0.0, 1.0));
}
