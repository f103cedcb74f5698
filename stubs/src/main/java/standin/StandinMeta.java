// Stand-in for the Bukkit server (see README.md): what the plugin, bStats and the console need.
package standin;

import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class StandinMeta implements LeatherArmorMeta {
    private Color color;

    public StandinMeta(Color color) {
        this.color = color;
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public void setColor(Color color) {
        this.color = color;
    }
}
