/*
 * Callbacks for one phase of the selection scene. on_start and on_end bracket the phase, and the
 * others are called each frame with the owning scene as argument.
 */
package com.talbera.nekoosero.oadselect;

public interface OadSelectScenePhase
{
    void on_start( OadSelectScene gamescene );
    void on_end( OadSelectScene gamescene );

    // 毎フレーム
    void on_update( OadSelectScene gamescene, float dt, float frame_step );
    void on_render_3d( OadSelectScene gamescene );
    void on_render_2d( OadSelectScene gamescene );
    void on_swap_render( OadSelectScene gamescene );
    void on_frame_end( OadSelectScene gamescene );
}
