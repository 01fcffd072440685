// { "framework": "Vue" }
// Weex bundle served by the backend stand-in: ETC首页
new Vue({
  el: '#root',
  render: function (h) {
    return h('div', [h('text', { staticClass: 'title' }, 'ETC首页'), h('text', '今日办理 5 单，待激活 2 单')])
  }
})
