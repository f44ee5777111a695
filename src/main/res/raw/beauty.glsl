// Skin smoothing: each pixel is blended with the mean of eight neighbours two steps away, as far
// as u_params says, where it differs little from them (so edges stay sharp), then lightened.
precision mediump float;
varying vec2 v_texture_coord;
uniform sampler2D u_sampler;
uniform float u_params;
uniform vec2 u_single_step_offset;

void main() {
    vec4 centre = texture2D(u_sampler, v_texture_coord);
    vec2 s = u_single_step_offset;
    vec3 sum = texture2D(u_sampler, v_texture_coord + vec2(-s.x, -s.y)).rgb
        + texture2D(u_sampler, v_texture_coord + vec2(0.0, -s.y)).rgb
        + texture2D(u_sampler, v_texture_coord + vec2(s.x, -s.y)).rgb
        + texture2D(u_sampler, v_texture_coord + vec2(-s.x, 0.0)).rgb
        + texture2D(u_sampler, v_texture_coord + vec2(s.x, 0.0)).rgb
        + texture2D(u_sampler, v_texture_coord + vec2(-s.x, s.y)).rgb
        + texture2D(u_sampler, v_texture_coord + vec2(0.0, s.y)).rgb
        + texture2D(u_sampler, v_texture_coord + vec2(s.x, s.y)).rgb;
    vec3 blur = sum / 8.0;
    float diff = length(centre.rgb - blur);
    float amount = u_params * (1.0 - smoothstep(0.05, 0.25, diff));
    vec3 smoothed = mix(centre.rgb, blur, clamp(amount * 2.0, 0.0, 1.0));
    vec3 light = smoothed + (1.0 - smoothed) * smoothed * u_params * 0.5;
    gl_FragColor = vec4(light, centre.a);
}
