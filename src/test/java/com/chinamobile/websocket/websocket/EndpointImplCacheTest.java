/*
 * Checks the rules of the static scene registry: a type must be non-null, each type may be
 * registered only once, and a scene needs an implementation class. Each refused registration must
 * leave earlier entries unchanged and store nothing.
 */
package com.chinamobile.websocket.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.chinamobile.websocket.domain.dto.SceneDto;
import com.chinamobile.websocket.websocket.cache.EndpointImplCache;

import org.junit.jupiter.api.Test;

class EndpointImplCacheTest {

    @Test
    void refusesNullTypeSecondSceneOfATypeAndSceneWithoutImpl() {
        // The registry is static, so type 7 must still be free for this first registration to
        // succeed.
        EndpointImplCache.setEndPointImplMap(7, new SceneDto(7, "first", Object.class));

        assertEquals("[websocket]type不能为空", assertThrows(RuntimeException.class,
                () -> EndpointImplCache.setEndPointImplMap(null, new SceneDto(null, "none", Object.class))).getMessage());
        assertEquals("[websocket]type=7的场景已经存在", assertThrows(RuntimeException.class,
                () -> EndpointImplCache.setEndPointImplMap(7, new SceneDto(7, "second", Object.class))).getMessage());
        assertEquals("[websocket]type=8,impl不能为空", assertThrows(RuntimeException.class,
                () -> EndpointImplCache.setEndPointImplMap(8, new SceneDto(8, "no impl", null))).getMessage());

        // The refused second scene for type 7 did not overwrite the first.
        assertEquals("first", EndpointImplCache.getEndPointImplMap(7).getName());
        // The scene without an implementation class was refused and not stored under type 8.
        assertNull(EndpointImplCache.getEndPointImplMap(8));
    }
}
