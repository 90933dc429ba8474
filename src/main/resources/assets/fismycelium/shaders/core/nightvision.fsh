#version 150
in vec2 texCoord;
out vec4 fragColor;
void main() {
    float v = smoothstep(0.35, 0.75, length(texCoord - 0.5));
    vec3 c = mix(vec3(0.45, 1.0, 0.5), vec3(0.0, 0.08, 0.02), v);
    fragColor = vec4(c, 0.16 + 0.6 * v);
}
