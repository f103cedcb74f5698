/*
 * Pairs a monster name with the living entity it labels; both are set once in the constructor and
 * only read through getters.
 */
package galrera.model;

import org.bukkit.entity.LivingEntity;

public class UserDefinedMonster {
    String monsterName;
    LivingEntity monster;

    public UserDefinedMonster(String monsterName, LivingEntity monster){
        this.monsterName = monsterName;
        this.monster = monster;
    }

    public String getMonsterName() {
        return monsterName;
    }

    public LivingEntity getMonster() {
        return monster;
    }
}
