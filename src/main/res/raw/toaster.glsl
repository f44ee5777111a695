// Toaster: soft light with a metal texture (u_soft_light read at (metal, value)), warm contrast
// curves (u_curves, 256x1), a warm vignette by distance from the centre (u_overlay_map_warm read
// at (distance, value)) and a final orange shift (u_color_shift, 256x1).
precision mediump float;
varying vec2 v_texture_coord;
uniform sampler2D u_sampler;
uniform sampler2D u_metal;
uniform sampler2D u_soft_light;
uniform sampler2D u_curves;
uniform sampler2D u_overlay_map_warm;
uniform sampler2D u_color_shift;

void main() {
    vec4 colour = texture2D(u_sampler, v_texture_coord);
    vec3 metal = texture2D(u_metal, v_texture_coord).rgb;
    vec3 c = vec3(texture2D(u_soft_light, vec2(metal.r, colour.r)).r,
        texture2D(u_soft_light, vec2(metal.g, colour.g)).g,
        texture2D(u_soft_light, vec2(metal.b, colour.b)).b);
    c = vec3(texture2D(u_curves, vec2(c.r, 0.5)).r,
        texture2D(u_curves, vec2(c.g, 0.5)).g,
        texture2D(u_curves, vec2(c.b, 0.5)).b);
    float d = clamp(distance(v_texture_coord, vec2(0.5)) * 1.4, 0.0, 1.0);
    c = vec3(texture2D(u_overlay_map_warm, vec2(d, c.r)).r,
        texture2D(u_overlay_map_warm, vec2(d, c.g)).g,
        texture2D(u_overlay_map_warm, vec2(d, c.b)).b);
    c = vec3(texture2D(u_color_shift, vec2(c.r, 0.5)).r,
        texture2D(u_color_shift, vec2(c.g, 0.5)).g,
        texture2D(u_color_shift, vec2(c.b, 0.5)).b);
    gl_FragColor = vec4(c, colour.a);
}
