// 2D sprite fragment shader: texture on unit 0 times the vertex colour.
precision mediump float;
uniform sampler2D u_tex;
varying vec4 v_col;
varying vec2 v_uv;
void main() {
    gl_FragColor = texture2D(u_tex, v_uv) * v_col;
}
