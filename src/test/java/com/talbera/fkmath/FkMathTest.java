/*
 * Checks FkMath's numeric conventions with worked values: the order of quaternion and matrix
 * products, and the look-at and perspective matrices. It also covers the view volume built from a
 * projection, the alloc/free pools of vectors, matrices and quaternions, and smooth-step values
 * left at their reset point.
 */
package com.talbera.fkmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class FkMathTest {
	private static final float EPS = 1e-4f;

	private static void assert_vec( float x, float y, float z, FkVector3 v ) {
		assertEquals( x, v.x(), EPS );
		assertEquals( y, v.y(), EPS );
		assertEquals( z, v.z(), EPS );
	}

	@Test
	public void quaternion_product_applies_the_right_operand_first() {
		FkQuaternion yaw = new FkQuaternion();
		FkQuaternion pitch = new FkQuaternion();
		yaw.rotation_y( (float)Math.toRadians( 90 ) );
		pitch.rotation_x( (float)Math.toRadians( 90 ) );
		yaw.multiply( pitch );
		FkVector3 v = new FkVector3();
		v.set( 0, 1, 0 );
		v.transform_quaternion( yaw );
		// pitch turns +y to +z, then yaw turns +z to +x
		assert_vec( 1, 0, 0, v );
	}

	@Test
	public void multiply_is_a_then_b_and_allows_aliasing() {
		FkMatrix a = new FkMatrix();
		for ( int i = 0; i < 16; i++ ) {
			// Fills row-major with 1 to 16, so row 0 is 1,2,3,4 and column 0 is 1,5,9,13.
			a.set( i / 4, i % 4, i + 1 );
		}
		// All three arguments are the same matrix. Worked: (0,0) = 1+10+27+52 = 90, (0,3) =
		// 4+16+36+64 = 120, (3,0) = 13+70+135+208 = 426, which holds only if the inputs are read
		// before the output is written.
		FkMatrix.multiply( a, a, a );
		assertEquals( 90.0f, a.at( 0, 0 ), EPS );
		assertEquals( 120.0f, a.at( 0, 3 ), EPS );
		assertEquals( 426.0f, a.at( 3, 0 ), EPS );

		FkMatrix t = new FkMatrix();
		FkMatrix s = new FkMatrix();
		FkVector3 d = new FkVector3();
		d.set( 1, 0, 0 );
		t.translation( d );
		s.set( 0, 0, 2 );
		// The output is the second operand, and the offset sits in row 3, so scaling column 0 by 2
		// turns the offset 1 into 2 at (3,0).
		FkMatrix.multiply( t, s, s );
		// translate by 1, then scale by 2
		assertEquals( 2.0f, s.at( 3, 0 ), EPS );
		assertEquals( 2.0f, s.at( 0, 0 ), EPS );
	}

	@Test
	public void look_at_and_perspective_values() {
		FkVector3 eye = new FkVector3();
		FkVector3 at = new FkVector3();
		eye.set( 10, 0, 0 );
		FkMatrix v = new FkMatrix();
		v.look_at_right( eye, at, FkVector3.Y );
		// camera right is -z, forward is -x; world (0,0,-5) is 5 to the right, 10 ahead
		float[] p = { 0, 0, -5, 1 };
		float[] r = new float[3];
		// Multiplies the point as a row vector: r[c] sums p[k]·v(k,c), leaving out the w column.
		for ( int c = 0; c < 3; c++ ) {
			for ( int k = 0; k < 4; k++ ) {
				r[c] += p[k] * v.at( k, c );
			}
		}
		assertEquals( 5.0f, r[0], EPS );
		assertEquals( 0.0f, r[1], EPS );
		assertEquals( -10.0f, r[2], EPS );
		assert_vec( 0, 1, 0, FkVector3.Y );
		assert_vec( 10, 0, 0, eye );

		FkMatrix m = new FkMatrix();
		// With a 90° fov, aspect 2, near 1 and far 3, the y scale is 1/tan 45° = 1 and the x scale
		// is 1/2 = 0.5. (2,2) is (3+1)/(1-3) = -2, (3,2) is 2·3·1/(1-3) = -3, and (2,3) = -1
		// carries -z into w.
		m.perspective_fov_right( (float)Math.toRadians( 90 ), 2.0f, 1.0f, 3.0f );
		assertEquals( 0.5f, m.at( 0, 0 ), EPS );
		assertEquals( 1.0f, m.at( 1, 1 ), EPS );
		assertEquals( -2.0f, m.at( 2, 2 ), EPS );
		assertEquals( -1.0f, m.at( 2, 3 ), EPS );
		assertEquals( -3.0f, m.at( 3, 2 ), EPS );
		assertEquals( 0.0f, m.at( 3, 3 ), EPS );

		ViewVolume vv = new ViewVolume();
		vv.set_view_volume_by_view_projection_matrix( m );
		ViewVolume copy = new ViewVolume();
		copy.copy_from( vv );
		FkVector3 c = new FkVector3();
		// Corners are in view space: corner 0 lies on the near plane at z = -1 with half sizes 2
		// by 1, and corner 7 on the far plane at z = -3, where both triple to 6 by 3.
		copy.get_corner( 0, c );
		assert_vec( -2, -1, -1, c );
		copy.get_corner( 7, c );
		assert_vec( 6, 3, -3, c );
	}

	@Test
	public void pools_count_outstanding_and_ignore_double_free() {
		int v0 = FkVector3.get_allocated_count();
		FkVector3 a = FkVector3.alloc();
		FkVector3 b = FkVector3.alloc();
		a.set( 1, 2, 3 );
		assertEquals( v0 + 2, FkVector3.get_allocated_count() );
		FkVector3.free( a );
		FkVector3.free( a );
		// A double free, and freeing a vector that never came from alloc, leave the count at one
		// outstanding.
		FkVector3.free( new FkVector3() );
		assertEquals( v0 + 1, FkVector3.get_allocated_count() );
		FkVector3 again = FkVector3.alloc();
		// The freed vector is handed out again, cleared to zero though it held (1,2,3).
		assertSame( a, again );
		assert_vec( 0, 0, 0, again );
		FkVector3.free( again );
		FkVector3.free( b );
		assertEquals( v0, FkVector3.get_allocated_count() );

		int m0 = FkMatrix.get_allocated_count();
		FkMatrix m = FkMatrix.alloc();
		m.set( 0, 0, 5 );
		FkMatrix.free( m );
		FkMatrix.free( m );
		assertEquals( m0, FkMatrix.get_allocated_count() );
		m = FkMatrix.alloc();
		// A reused matrix comes back with 1 at (0,0), not the 5 written before it was freed.
		assertEquals( 1.0f, m.at( 0, 0 ), 0 );
		FkMatrix.free( m );

		int q0 = FkQuaternion.get_allocated_count();
		FkQuaternion q = FkQuaternion.alloc();
		assertEquals( q0 + 1, FkQuaternion.get_allocated_count() );
		FkQuaternion.free( q );
		FkQuaternion.free( q );
		assertEquals( q0, FkQuaternion.get_allocated_count() );
	}

	@Test
	public void smooth_steps_keep_a_copy_of_the_reset_value() {
		SmoothStepVector3 pivot = new SmoothStepVector3();
		pivot.set_spring( 20 );
		FkVector3 v = FkVector3.alloc();
		v.set( 0, 250, 0 );
		pivot.reset( v );
		// The source goes straight back to the pool, so pivot must not depend on it.
		FkVector3.free( v );
		FkVector3 out = FkVector3.alloc();
		out.set( 9, 9, 9 );
		SmoothStepFloat zoom = new SmoothStepFloat();
		zoom.set_spring( 20 );
		zoom.reset( 0.3f );
		SmoothStepAngle yaw = new SmoothStepAngle();
		yaw.set_spring( 16 );
		yaw.reset( 350 );
		// 120 steps of 1/60 s are two seconds, and with no new target after reset the values must
		// not move; the angle must read 350, not any other form of the same angle.
		for ( int i = 0; i < 120; i++ ) {
			pivot.update( 1.0f / 60.0f );
			zoom.update( 1.0f / 60.0f );
			yaw.update( 1.0f / 60.0f );
		}
		pivot.get_value( out );
		assert_vec( 0, 250, 0, out );
		FkVector3.free( out );
		assertEquals( 0.3f, zoom.get_value(), EPS );
		assertEquals( 350.0f, yaw.get_value(), EPS );
	}
}
