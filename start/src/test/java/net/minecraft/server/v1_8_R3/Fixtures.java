// 1.8 server classes as names and a hierarchy only, for StringRemapper's lookups.
package net.minecraft.server.v1_8_R3;

interface IAttribute {
}

interface AttributeInstance {
}

/**
 * The interface lets entries recorded for AttributeInstance match this class.
 */
class AttributeModifiable implements AttributeInstance {
}

class GenericAttributes {
}

class EntityLiving {
}

class EntityHuman extends EntityLiving {
}
