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
        for (Entity e : super.entityList()) {
            out.add(mc.f_91074_ != null && e.m_20148_().equals(mc.f_91074_.m_20148_()) ? mc.f_91074_ : e);
        }
        return out;
    }

    public Iterable<Entity> entitiesForRendering() {
        return entityList();
    }

    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft.m_91087_().particleEngine().createParticle(options, this, x, y, z, dx, dy, dz);
    }
}
