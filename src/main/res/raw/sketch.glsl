// Pencil sketch: white paper with grey strokes where the brightness changes (Sobel), stronger
// with u_strength, over a faint copy of the picture's shading.
precision mediump float;
varying vec2 v_texture_coord;
uniform sampler2D u_sampler;
uniform float u_strength;
uniform vec2 u_single_step_offset;

float lum(vec2 offset) {
    return dot(texture2D(u_sampler, v_texture_coord + offset * u_single_step_offset).rgb, vec3(0.299, 0.587, 0.114));
}

void main() {
    float alpha = texture2D(u_sampler, v_texture_coord).a;
    float gx = lum(vec2(1.0, -1.0)) + 2.0 * lum(vec2(1.0, 0.0)) + lum(vec2(1.0, 1.0))
        - lum(vec2(-1.0, -1.0)) - 2.0 * lum(vec2(-1.0, 0.0)) - lum(vec2(-1.0, 1.0));
    float gy = lum(vec2(-1.0, 1.0)) + 2.0 * lum(vec2(0.0, 1.0)) + lum(vec2(1.0, 1.0))
        - lum(vec2(-1.0, -1.0)) - 2.0 * lum(vec2(0.0, -1.0)) - lum(vec2(1.0, -1.0));
    float edge = clamp(length(vec2(gx, gy)) * (1.0 + 2.0 * u_strength), 0.0, 1.0);
    float shade = mix(1.0, lum(vec2(0.0)), 0.25);
    gl_FragColor = vec4(vec3(shade * (1.0 - edge)), alpha);
}
