// Stand-in for Minecraft's Particle: position, velocity, age/lifetime, colour and a tick that moves it.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

public abstract class Particle {
    protected double f_107209_;
    protected double f_107210_;
    protected double f_107211_;
    protected double x;
    protected double y;
    protected double z;
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_172258_ = 0.98F;
    protected float rCol = 1.0F;
    protected float gCol = 1.0F;
    protected float bCol = 1.0F;
    protected float f_107230_ = 1.0F;
    protected float f_107231_;
    protected float f_107204_;
    private float bbWidth = 0.6F;
    private float bbHeight = 1.8F;
    private AABB bb;

    protected Particle(ClientLevel level, double x, double y, double z) {
        m_107250_(0.2F, 0.2F);
        m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    protected Particle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this(level, x, y, z);
        // Velocity is stored exactly as given in this stub, whereas Minecraft's constructor adds
        // random jitter to it, rescales it and adds a small upward push.
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
    }

    public void m_5989_() {
        f_107209_ = x;
        f_107210_ = y;
        f_107211_ = z;
        if (f_107224_++ >= f_107225_) {
            f_107220_ = true;
            return;
        }
        f_107216_ -= 0.04D * f_107226_;
        // This stub moves the particle straight by its velocity, with no block collision and no
        // ground slowdown; Minecraft moves it through the level with collision.
        m_107264_(x + f_107215_, y + f_107216_, z + f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    public abstract ParticleRenderType m_7556_();

    public int m_6355_(float partialTick) {
        // This stub always gives full block and sky light, whereas Minecraft reads the light of
        // the level at the particle's position.
        return 15 << 20 | 15 << 4;
    }

    public void m_107253_(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }

    public void m_107271_(float alpha) {
        f_107230_ = alpha;
    }

    public void m_107250_(float width, float height) {
        bbWidth = width;
        bbHeight = height;
    }

    public void m_107264_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float w = bbWidth / 2.0F;
        m_107259_(new AABB(x - w, y, z - w, x + w, y + bbHeight, z + w));
    }

    public void m_107259_(AABB box) {
        bb = box;
    }
}
