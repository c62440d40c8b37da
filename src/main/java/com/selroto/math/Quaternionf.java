/*
 * Quaternion arithmetic on float components, with a small shared pool of reusable instances.
 * take() pops an instance reset to identity, or allocates one when the pool is empty, and
 * release() pushes it back. Access to the pool is synchronized on the pool array.
 */
package com.selroto.math;

public final class Quaternionf{
    private static final int POOL_SIZE = 100;
    // recycled instances handed out by take() and returned by release()
    private static final Quaternionf [] pool = new Quaternionf[POOL_SIZE];
    private static int poolcount=0;
    float x,y,w,z;
    static final public Quaternionf IDENTITY = new Quaternionf();
    public void release(){
        synchronized (pool){
            // The pool keeps at most POOL_SIZE-1 (99) instances, and any further released
            // instances are not stored.
            if(poolcount<POOL_SIZE-1)pool[poolcount++]=this;
        }
    }
    public static Quaternionf take(){
        synchronized (pool){
            if(poolcount==0)return new Quaternionf();
            // The reset happens on take rather than on release, so a pooled instance never carries
            // values from its earlier user.
            pool[--poolcount].identity();
            return pool[poolcount];
        }
    }
    public Quaternionf(){
        identity();
    }
    public Quaternionf(float x, float y, float w, float z) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.z = z;
    }
	void set(float x, float y, float z, float w){
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}
    /**
     * The angle is in radians and is halved. For an axis of (0,0,1) and an angle of π, this gives
     * about (0,0,1,0). The result is a unit quaternion only when the axis has unit length.
     */
    public void fromAxisAngle(float x, float y, float z, float a){
        double angle = a * 0.5f;
        float hs = (float) Math.sin(angle);
        x*=hs;
        y*=hs;
        z*=hs;
        this.x=x;
        this.y=y;
        this.z=z;
        this.w=(float)Math.cos(angle);
    }
	void identity(){
		x=0;
		y=0;
		z=0;
		w=1;
	}
    // replaces this with op * this
    public void premultiply(Quaternionf op){
        float w_ = this.w;
        float x_ = this.x;
        float y_ = this.y;
        float z_ = this.z;
        // All four results are computed before set writes any field, so op may be this same
        // instance.
        float nw = w_ * op.w - x_ * op.x - y_ * op.y - z_ * op.z;
        float nx = w_ * op.x + x_ * op.w - y_ * op.z + z_ * op.y;
        float ny = w_ * op.y + x_ * op.z + y_ * op.w - z_ * op.x;
        float nz = w_ * op.z - x_ * op.y + y_ * op.x + z_ * op.w;
        set(nx,ny,nz,nw);
    }
	@Override
	public boolean equals(Object o){
		if(!(o instanceof Quaternionf))return false;
		Quaternionf v = (Quaternionf) o;
		return x==v.x&&y==v.y&&z==v.z&&w==v.w;
	}
	@Override
	public String toString(){
		return x+","+y+","+z+","+w;
	}

	@Override
	public int hashCode(){
		// The sum uses float arithmetic, and the int cast clamps results outside the int range.
		float a=31+x;
		a=31*(y+31*a);
		a=31*(a+z);
		a=a+w;
		return (int)a;
	}
}
