/*
 * Builds the shader program that SpriteBatch draws with: the vertex stage passes colour and
 * texture coordinates through, and the fragment stage multiplies the colour by the texture sample,
 * using highp floats on GLES.
 */
package army2.port.gdx;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Shader cho SpriteBatch như shader mặc định của libGDX, nhưng highp trên GLES: toạ độ texture
 * của ảnh lớn không bị lệch nửa pixel.
 */
final class HighpShader {
    private HighpShader() {}

    /**
     * Attribute names come from the ShaderProgram constants, so they match what SpriteBatch binds;
     * alpha is scaled by 255/254, so an incoming 254/255 becomes exactly 1.0.
     */
    private static final String VERTEX = ""
            + "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "  v_color.a = v_color.a * (255.0/254.0);\n"
            + "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "}\n";

    /**
     * The #ifdef keeps the precision statement to GLES, so desktop GLSL never sees it.
     */
    private static final String FRAGMENT = ""
            + "#ifdef GL_ES\n"
            + "precision highp float;\n"
            + "#endif\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "void main() {\n"
            + "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n"
            + "}\n";

    /**
     * Returns a new program owned by the caller; a compile failure throws with the compiler log
     * instead of returning an unusable program.
     */
    static ShaderProgram create() {
        ShaderProgram shader = new ShaderProgram(VERTEX, FRAGMENT);
        if (!shader.isCompiled()) throw new IllegalArgumentException("loi shader: " + shader.getLog());
        return shader;
    }
}
