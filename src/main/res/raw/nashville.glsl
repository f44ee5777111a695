// Each channel is passed through its own curve in u_map (256x1, read at (value, 0.5)).
precision mediump float;
varying vec2 v_texture_coord;
uniform sampler2D u_sampler;
uniform sampler2D u_map;

void main() {
    vec4 colour = texture2D(u_sampler, v_texture_coord);
    gl_FragColor = vec4(texture2D(u_map, vec2(colour.r, 0.5)).r,
        texture2D(u_map, vec2(colour.g, 0.5)).g,
        texture2D(u_map, vec2(colour.b, 0.5)).b,
        colour.a);
}
