// Stand-in for Minecraft's ClientLevel: the client's view of the server level (same blocks and entities, client side).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel server) {
        super(server, true);
    }

    // The server's entities, with the local player standing in for its server twin.
    @Override
    protected Iterable<Entity> entityList() {
        Minecraft mc = Minecraft.m_91087_();
        List<Entity> out = new ArrayList<>();
        // Reads the server level's entities; Minecraft's client level keeps its own copies,
        // received from the server.
        for (Entity e : super.entityList()) {
            out.add(mc.f_91074_ != null && e.m_20148_().equals(mc.f_91074_.m_20148_()) ? mc.f_91074_ : e);
        }
        return out;
    }

    public Iterable<Entity> entitiesForRendering() {
        return entityList();
    }

    // Host side: particles the server sent, made as the client makes them: a count of 0 is one particle moving by
    // (dx, dy, dz) * speed, else count particles spread by gaussians of (dx, dy, dz), moving by gaussians of speed.
    public void levelParticles(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (count == 0) m_7106_(options, x, y, z, dx * speed, dy * speed, dz * speed);
        for (int i = 0; i < count; i++)
            m_7106_(options, x + f_46441_.m_188583_() * dx, y + f_46441_.m_188583_() * dy, z + f_46441_.m_188583_() * dz,
                    f_46441_.m_188583_() * speed, f_46441_.m_188583_() * speed, f_46441_.m_188583_() * speed);
    }

    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft.m_91087_().particleEngine().createParticle(options, this, x, y, z, dx, dy, dz);
    }
}
