#version 150
uniform sampler2D Sampler0;
uniform float uFill;
uniform float iTime;
uniform vec2 iResolution;
uniform float uBorder;
uniform float uEffectOffsetY;
uniform float uScale;
in vec2 texCoord;
out vec4 fragColor;
float mask(vec2 o) { return texture(Sampler0, texCoord + o).a; }
void main() {
    float m = mask(vec2(0.0));
    vec2 px = texCoord * iResolution;
    float h = iResolution.y - px.y;
    float level = uFill * iResolution.y + sin(px.x * 0.12 + iTime * 2.0) * 1.5;
    if (m < 0.01 || h > level) discard;
    vec2 t = uBorder / iResolution;
    float e = min(min(mask(vec2(t.x, 0.0)), mask(vec2(-t.x, 0.0))), min(mask(vec2(0.0, t.y)), mask(vec2(0.0, -t.y))));
    float v = 0.5 + 0.5 * sin((px.y - uEffectOffsetY) * 0.08 * uScale + px.x * 0.05 - iTime * 1.5);
    vec3 c = mix(vec3(0.45, 0.05, 0.08), vec3(0.75, 0.18, 0.2), v);
    c = mix(c * 0.45, c, e) + smoothstep(2.0, 0.0, level - h) * 0.35;
    fragColor = vec4(c, m);
}
