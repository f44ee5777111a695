// Crayon: colours reduced to a few levels and outlined where the brightness changes (Sobel),
// the outline darkness following u_strength.
precision mediump float;
varying vec2 v_texture_coord;
uniform sampler2D u_sampler;
uniform float u_strength;
uniform vec2 u_single_step_offset;

float lum(vec2 offset) {
    return dot(texture2D(u_sampler, v_texture_coord + offset * u_single_step_offset).rgb, vec3(0.299, 0.587, 0.114));
}

void main() {
    vec4 colour = texture2D(u_sampler, v_texture_coord);
    float gx = lum(vec2(1.0, -1.0)) + 2.0 * lum(vec2(1.0, 0.0)) + lum(vec2(1.0, 1.0))
        - lum(vec2(-1.0, -1.0)) - 2.0 * lum(vec2(-1.0, 0.0)) - lum(vec2(-1.0, 1.0));
    float gy = lum(vec2(-1.0, 1.0)) + 2.0 * lum(vec2(0.0, 1.0)) + lum(vec2(1.0, 1.0))
        - lum(vec2(-1.0, -1.0)) - 2.0 * lum(vec2(0.0, -1.0)) - lum(vec2(1.0, -1.0));
    float edge = clamp(length(vec2(gx, gy)), 0.0, 1.0);
    vec3 flat_colour = floor(colour.rgb * 5.0 + 0.5) / 5.0;
    vec3 paper = mix(flat_colour, vec3(1.0), 0.15);
    gl_FragColor = vec4(paper * (1.0 - edge * u_strength * 1.5), colour.a);
}
