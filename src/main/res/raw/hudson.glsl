// Hudson: the picture is overlaid with a cool vignette (u_blowout through the overlay table
// u_overlay, read at (vignette, value)), then bent by the cool per-channel curves u_map (256x1,
// read at (value, 0.5)); u_strength mixes the result with the original.
precision mediump float;
varying vec2 v_texture_coord;
uniform sampler2D u_sampler;
uniform sampler2D u_blowout;
uniform sampler2D u_overlay;
uniform sampler2D u_map;
uniform float u_strength;

void main() {
    vec4 colour = texture2D(u_sampler, v_texture_coord);
    vec3 blowout = texture2D(u_blowout, v_texture_coord).rgb;
    vec3 c = vec3(texture2D(u_overlay, vec2(blowout.r, colour.r)).r,
        texture2D(u_overlay, vec2(blowout.g, colour.g)).g,
        texture2D(u_overlay, vec2(blowout.b, colour.b)).b);
    c = vec3(texture2D(u_map, vec2(c.r, 0.5)).r,
        texture2D(u_map, vec2(c.g, 0.5)).g,
        texture2D(u_map, vec2(c.b, 0.5)).b);
    gl_FragColor = vec4(mix(colour.rgb, c, u_strength), colour.a);
}
