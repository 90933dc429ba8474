#version 150
uniform float iTime;
uniform float uRadius;
uniform float uAlpha;
uniform vec4 uColor;
in vec2 texCoord;
out vec4 fragColor;
void main() {
    float r = length(texCoord - 0.5) * 2.0;
    float d = r - uRadius;
    float g = exp(-d * d * (d > 0.0 ? 12.0 : 60.0)) * (0.9 + 0.1 * sin(iTime * 2.0));
    g *= 1.0 - smoothstep(0.85, 1.0, r);
    fragColor = vec4(uColor.rgb, uColor.a * uAlpha * g);
}
