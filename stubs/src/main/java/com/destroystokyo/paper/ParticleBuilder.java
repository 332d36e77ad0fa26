// Stand-in for the Paper API: a particle burst is printed and kept on the server, not rendered.
package com.destroystokyo.paper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;

public class ParticleBuilder {
    final Particle particle;
    Location location;
    int count;

    public ParticleBuilder(Particle particle) { this.particle = particle; }

    public Particle particle() { return particle; }
    /**
     * allPlayers, offset and extra ignore their arguments here; Paper stores receivers, offsets
     * and speed.
     */
    public ParticleBuilder allPlayers() { return this; }
    public ParticleBuilder offset(double x, double y, double z) { return this; }
    public ParticleBuilder extra(double extra) { return this; }

    public ParticleBuilder location(Location location) {
        this.location = location;
        return this;
    }

    public ParticleBuilder count(int count) {
        this.count = count;
        return this;
    }

    public ParticleBuilder spawn() {
        Bukkit.getServer().particles.add(this);
        System.out.println(count + " " + particle + " particles at " + location);
        return this;
    }
}
