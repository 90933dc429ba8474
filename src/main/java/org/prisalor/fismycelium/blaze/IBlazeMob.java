package org.prisalor.fismycelium.blaze;

/**
 * 烈焰阵营生物的标记接口；被标记的实体之间互不视为目标。
 */
public interface IBlazeMob {
}
