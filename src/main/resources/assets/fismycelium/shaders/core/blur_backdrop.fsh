#version 150
uniform sampler2D DiffuseSampler;
uniform vec2 uTexel;
uniform float uStrength;
uniform float uDarken;
uniform float uDesaturate;
uniform float uAlpha;
in vec2 texCoord;
out vec4 fragColor;
void main() {
    vec2 uv = vec2(texCoord.x, 1.0 - texCoord.y);
    vec2 s = uTexel * (1.0 + uStrength);
    vec3 c = vec3(0.0);
    for (int x = -2; x <= 2; x++)
        for (int y = -2; y <= 2; y++)
            c += texture(DiffuseSampler, uv + vec2(x, y) * s).rgb;
    c /= 25.0;
    c = mix(c, vec3(dot(c, vec3(0.299, 0.587, 0.114))), uDesaturate) * (1.0 - uDarken);
    fragColor = vec4(c, uAlpha);
}
