// Whitening: brightens along a log curve that bends more, and is mixed in more, the higher
// u_strength is (0 leaves the picture as it is); dark and middle tones rise more than highlights.
precision mediump float;
varying vec2 v_texture_coord;
uniform sampler2D u_sampler;
uniform float u_strength;

void main() {
    vec4 colour = texture2D(u_sampler, v_texture_coord);
    float beta = 2.0 + 8.0 * u_strength;
    vec3 white = log(colour.rgb * (beta - 1.0) + 1.0) / log(beta);
    gl_FragColor = vec4(mix(colour.rgb, white, clamp(u_strength * 2.0, 0.0, 1.0)), colour.a);
}
