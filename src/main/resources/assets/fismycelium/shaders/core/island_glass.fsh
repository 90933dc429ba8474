#version 150
uniform sampler2D DiffuseSampler;
uniform vec2 uQuadPos;
uniform vec2 uQuadSize;
uniform vec2 uScreenSize;
uniform vec2 uHalfSize;
uniform float uRound;
uniform float uScale;
uniform vec4 uTint;
uniform float uSheen;
uniform float uSheenStrength;
uniform float uRefract;
uniform float uDispersion;
uniform float uReflect;
uniform float uSpecular;
uniform float uAlpha;
in vec2 texCoord;
out vec4 fragColor;
vec3 bg(vec2 px) {
    vec2 uv = px / uScreenSize;
    return texture(DiffuseSampler, vec2(uv.x, 1.0 - uv.y)).rgb;
}
void main() {
    vec2 local = texCoord * uQuadSize;
    vec2 p = local - uHalfSize;
    vec2 q = abs(p) - uHalfSize + uRound;
    float d = length(max(q, 0.0)) + min(max(q.x, q.y), 0.0) - uRound;
    float rim = 1.0 - clamp(-d / max(uRound, 1.0), 0.0, 1.0);
    vec2 n = p / max(length(p), 1e-4);
    vec2 px = uQuadPos + local - n * rim * uRefract;
    vec2 k = n * rim * uDispersion * 10.0;
    vec3 c = vec3(bg(px + k).r, bg(px).g, bg(px - k).b);
    c = mix(c, uTint.rgb, uTint.a);
    c += uReflect * rim * 0.3 * (1.0 - texCoord.y);
    float s = texCoord.x + texCoord.y * 0.5 - uSheen * 1.5;
    c += exp(-s * s * 60.0) * uSheenStrength + pow(rim, 4.0) * uSpecular;
    fragColor = vec4(c, uAlpha * clamp(0.5 - d * uScale, 0.0, 1.0));
}
